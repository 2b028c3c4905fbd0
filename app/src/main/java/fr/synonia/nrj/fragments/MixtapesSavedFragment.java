/*
 * Lists the mixtapes saved in PrefsManager, plays them from their local files and deletes them.
 * The list is loaded in onViewCreated and reloaded on each DownloadFinishEvent, and every change
 * to it ends with updatePlaceholderVisibility. A delete removes the mixtape from prefs, the list
 * and the adapter, and posts MixtapeRemovedEvent so MixtapesAvailableFragment rebuilds its list.
 * If the deleted mixtape was playing, the player moves to the default web radio. Playing may go
 * through LoginActivity first, with the row position carried in "POSITION".
 */
package fr.synonia.nrj.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.activities.LoginActivity;
import fr.synonia.nrj.adapters.MixtapesSavedAdapter;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.events.DownloadFinishEvent;
import fr.synonia.nrj.models.events.MixtapeRemovedEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

import java.io.File;
import java.util.ArrayList;

public class MixtapesSavedFragment extends BaseFragment implements MixtapesSavedAdapter.SavedMixtapeListener {

    @BindView(R.id.mixtapes_saved_recyclerview)
    RecyclerView mixtapesSavedRecyclerView;

    @BindView(R.id.mixtape_saved_placeholder)
    View mixtapeSavedPlaceholder;

    /**
     * Replaced in onViewCreated by whatever PrefsManager.getMixtapes returns. After that,
     * reloadMixtapes clears and refills it in place and deleteMixtape removes single items.
     */
    private ArrayList<Mixtape> mixtapes = new ArrayList<>();
    private MixtapesSavedAdapter adapter;

    public static MixtapesSavedFragment newInstance() {
        return new MixtapesSavedFragment();
    }

    public static String getTitle() {
        return BaseApplication.getContext().getString(R.string.mixtapes_saved_title);
    }

    @Override
    public boolean shouldRegisterBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mixtapes_saved;
    }

    /**
     * The list is refilled before the adapter, and the placeholder check runs last because it
     * reads the list's size.
     */
    private void reloadMixtapes() {
        mixtapes.clear();
        mixtapes.addAll(PrefsManager.getInstance(getActivity()).getMixtapes());
        adapter.clearMixtapes();
        adapter.addMixtapes(mixtapes);
        updatePlaceholderVisibility();
    }

    private void updatePlaceholderVisibility() {
        mixtapesSavedRecyclerView.setVisibility(View.VISIBLE);
        // The placeholder is shown for an empty list, and the list stays visible in both cases.
        if (mixtapes.size() == 0) {
            mixtapeSavedPlaceholder.setVisibility(View.VISIBLE);
        } else {
            mixtapeSavedPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads so the list matches what PrefsManager holds once a download has finished.
     */
    @Subscribe
    public void OnDownloadFinishEvent(DownloadFinishEvent event) {

        reloadMixtapes();
    }

    public void playSavedMixtape(View view, int positionView) {
        // With the restricted menu enabled, a logged-out user goes to login first, and
        // onActivityResult plays the mixtape once the login succeeds.
        if (BaseApplication.getAppInfos() != null
                && BaseApplication.getAppInfos().hasThematicRestrictedMenu()
                && !PrefsManager.getInstance(getActivity()).isLoggedIn()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("POSITION", positionView), 32545);
        } else {
            // A null or empty local path, or a file that no longer exists, shows an error dialog
            // instead of playing. Any exception from show is ignored.
            Mixtape mixtape = adapter.getItem(positionView);
            // Check if the file is still stored on the filesystem
            if (mixtape.getLocalUrl() != null
                    && mixtape.getLocalUrl().length() > 0
                    && new File(mixtape.getLocalUrl()).exists()) {
                PlayerManager.getInstance().play(mixtape);
            } else {
                MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
                b.title(R.string.popup_error)
                        .content(R.string.mixtapes_saved_error_content)
                        .positiveText(android.R.string.ok);
                try {
                    b.show();
                } catch (Exception exception) {
                    // Nothing
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries playSavedMixtape with the saved position, which defaults to 0 if the extra is
        // absent. The view argument is null, and that method never reads it.
        if (requestCode == 32545 && resultCode == Activity.RESULT_OK && data != null) {
            playSavedMixtape(null, data.getIntExtra("POSITION", 0));
        }
    }

    /**
     * The dialog and action arguments match the onPositive callback shape. The order is prefs,
     * then the local list, the adapter and the event, and the placeholder check comes after the
     * list has shrunk.
     */
    void deleteMixtape(Mixtape mixtape, MaterialDialog dialog, DialogAction action) {
        PrefsManager.getInstance(BaseApplication.getContext()).removeMixtape(mixtape);
        mixtapes.remove(mixtape);
        adapter.removeMixtape(mixtape);
        BaseApplication.getEventBus().post(new MixtapeRemovedEvent());
        updatePlaceholderVisibility();

        // Handle player
        Media currentMedia = PlayerManager.getInstance().getCurrentMedia();
        // Only a current Mixtape is compared, and the comparison is by local URL. A match switches
        // playback to the default web radio so the deleted file is no longer played.
        if (currentMedia instanceof Mixtape && ((Mixtape) currentMedia).getLocalUrl().equals(mixtape.getLocalUrl())) {
            // Playing mixtape
            PlayerManager.getInstance().play(BaseApplication.getDefaultWebRadio());
        }

        Tracker.getInstance().category(R.integer.ga_category_mixtapes).action(R.string.ga_action_mixtape).sendEvent(getString(R.string.delete_media_label_label));
    }

    /**
     * The mixtape is captured when the row is tapped, so the confirmation deletes that item even
     * if row positions shift before the user confirms.
     */
    public void confirmDelete(View view, int positionView) {
        final Mixtape mixtape = adapter.getItem(positionView);
        MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
        b.title(R.string.popup_delete_title)
                .content(getString(R.string.popup_delete_content, mixtape.getTitle()))
                .positiveText(R.string.popup_delete_positive)
                .negativeText(R.string.popup_delete_negative)
                .onPositive((dialog, action) -> deleteMixtape(mixtape, dialog, action));
        try {
            b.show();
        } catch (Exception exception) {
            // Nothing
        }
    }

    /**
     * Redraws every row when playback state changes.
     */
    @Subscribe
    public void onPlayingStateChangeEvent(PlayingStateChangeEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tablets get a two-column grid and other devices a single vertical list.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mixtapesSavedRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            mixtapesSavedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mixtapesSavedRecyclerView.setHasFixedSize(true);

        // The placeholder is set before the adapter exists because updatePlaceholderVisibility
        // reads only the list and the two views.
        mixtapes = PrefsManager.getInstance(getActivity()).getMixtapes();
        updatePlaceholderVisibility();

        // Create new adapter
        adapter = new MixtapesSavedAdapter(getActivity());
        adapter.clearMixtapes();
        adapter.addMixtapes(mixtapes);
        mixtapesSavedRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }
}
