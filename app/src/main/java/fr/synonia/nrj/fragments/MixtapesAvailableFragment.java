/*
 * Lists the mixtapes held by BaseApplication so the user can download, cancel or play them.
 * onViewCreated, and then each MixtapesEvent or MixtapeRemovedEvent, copies
 * BaseApplication.getMixtapes() into the mixtapes field and refills the adapter with clearMixtapes
 * followed by addMixtapes. A download request may go through LoginActivity first, then through
 * downloadMixtape and startDownload. startDownload starts a DownloadMixtapeTask and stores it in
 * BaseApplication.getRunningDownloads() under the mixtape URL. Download events from the bus update
 * the adapter's progress by that same URL, and cancelDownload cancels the stored task and removes
 * it from the map.
 */
package fr.synonia.nrj.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.activities.LoginActivity;
import fr.synonia.nrj.adapters.MixtapesAvailableAdapter;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.events.DownloadCancelEvent;
import fr.synonia.nrj.models.events.DownloadFinishEvent;
import fr.synonia.nrj.models.events.DownloadProgressEvent;
import fr.synonia.nrj.models.events.MixtapeRemovedEvent;
import fr.synonia.nrj.models.events.MixtapesEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.DateFormats;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.services.DownloadMixtapeTask;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Row actions from the adapter reach this fragment because onViewCreated registers it with
 * setListener after the adapter is built.
 */
public class MixtapesAvailableFragment extends BaseFragment implements MixtapesAvailableAdapter.MixtapeItemListener {

    @BindView(R.id.mixtapes_available_title_textview)
    TextView mixtapesAvailableTitleTextView;

    @BindView(R.id.mixtapes_available_recyclerview)
    RecyclerView mixtapesAvailableRecyclerView;

    /**
     * Working list behind the adapter. onViewCreated and onMixtapesEvent replace it with a new
     * copy, and onMixtapeRemovedEvent clears and refills it in place. It stays empty when the
     * application holds no mixtapes.
     */
    private ArrayList<Mixtape> mixtapes = new ArrayList<>();
    /**
     * Built in onViewCreated, then read by the row actions, onResume and the bus handlers.
     */
    private MixtapesAvailableAdapter adapter;

    /**
     * Builds a com.a.a.b_2 on the activity and calls b with the external storage read and write
     * permission names. Each Boolean the subscription delivers goes to startDownload as its
     * isGranted flag, and the download starts only when that flag is true.
     */
    private void downloadMixtape(final Mixtape mixtape) {
        com.a.a.b_2 rxPermissions = new com.a.a.b_2(getActivity());
        rxPermissions
                .b(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> startDownload(mixtape, granted));
    }

    public static MixtapesAvailableFragment newInstance() {
        return new MixtapesAvailableFragment();
    }

    public static String getTitle() {
        return BaseApplication.getContext().getString(R.string.mixtapes_available_title);
    }

    @Override
    public boolean shouldRegisterBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mixtapes_available;
    }

    /**
     * A logged-in user downloads at once. Otherwise LoginActivity opens with the mixtape under
     * "LISTENER" and request code 32545, and onActivityResult resumes the download with the
     * mixtape found in the result.
     */
    public void requestDownloadMixtape(View view, int positionView) {
        Mixtape mixtape = adapter.getItem(positionView);
        if (PrefsManager.getInstance(getActivity()).isLoggedIn()) {
            downloadMixtape(mixtape);
        } else {
            Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
            loginActivityIntent.putExtra("LISTENER", mixtape);
            startActivityForResult(loginActivityIntent, 32545);
        }
    }


    /**
     * A cancel reports the same 100 of 100 as a finish, so the adapter receives identical values
     * for both outcomes.
     */
    @Subscribe
    public void OnDownloadCancelEvent(DownloadCancelEvent event) {
        adapter.updateProgress(event.getMixtapeUrl(), 100, 100);
    }

    @Subscribe
    public void OnDownloadFinishEvent(DownloadFinishEvent event) {
        adapter.updateProgress(event.getMixtapeUrl(), 100, 100);
    }

    /**
     * Progress and max are passed straight through, keyed by the mixtape URL that startDownload
     * used as the running-download key.
     */
    @Subscribe
    public void OnDownloadProgressEvent(DownloadProgressEvent event) {
        adapter.updateProgress(event.getMixtapeUrl(), event.getProgress(), event.getMax());
    }


    /**
     * Only a mixtape stored in PrefsManager plays, and it is the stored entry, looked up by URL,
     * that goes to the player rather than the adapter's item. Tapping play on an unsaved row does
     * nothing.
     */
    public void playMixtape(View view, int positionView) {
        Mixtape mixtape = adapter.getItem(positionView);
        if (PrefsManager.getInstance(getActivity()).containsMixtape(mixtape)) {
            mixtape = PrefsManager.getInstance(getActivity())
                    .findMixtapeByUrl(mixtape.getUrl());
            PlayerManager.getInstance().play(mixtape);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 32545 is the login started by requestDownloadMixtape. Only RESULT_OK
        // continues, and only when the "LISTENER" extra is a Mixtape.
        switch(requestCode) {

            case 32545:

                switch(resultCode) {

                    case Activity.RESULT_OK:
                        Parcelable parcelableData = data.getParcelableExtra("LISTENER");
                        if (parcelableData instanceof Mixtape) {
                            Mixtape mixtape = (Mixtape) parcelableData;
                            downloadMixtape(mixtape);
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        break;

                    default:
                        break;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Posted by MixtapesSavedFragment.deleteMixtape. When the application list is null, the old
     * contents are kept. Either way the adapter is refilled and redrawn in full.
     */
    @Subscribe
    public void onMixtapeRemovedEvent(MixtapeRemovedEvent event) {
        if (BaseApplication.getMixtapes() != null) {
            mixtapes.clear();
            mixtapes.addAll(BaseApplication.getMixtapes().getMixtapes());
        }
        adapter.clearMixtapes();
        adapter.addMixtapes(mixtapes);
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the list and the title after new mixtapes arrive. The adapter check lets the event
     * arrive before onViewCreated has created it.
     */
    @Subscribe
    public void onMixtapesEvent(MixtapesEvent event) {
        if (BaseApplication.getMixtapes() != null) {
            // A copy, as on the other paths, so clearing this list leaves the application's alone.
            mixtapes = new ArrayList<>(BaseApplication.getMixtapes().getMixtapes());

            // Update date
            if (mixtapesAvailableTitleTextView != null) {
                Date mixtapesModificationDate;
                // The stored date is parsed with DATE_FORMAT and shown with DISPLAY_FORMAT inside
                // the mixtapes_available_date_title string. On a parse failure the exception goes
                // to Crashlytics and the title keeps its previous text.
                try {
                    mixtapesModificationDate = DateFormats.DATE_FORMAT
                            .parse(BaseApplication.getMixtapes().getDate());
                    String mixtapesModificationDateString = getString(
                            R.string.mixtapes_available_date_title,
                            DateFormats.DISPLAY_FORMAT.format(mixtapesModificationDate));
                    mixtapesAvailableTitleTextView.setText(mixtapesModificationDateString);
                } catch (ParseException e) {
                    Crashlytics.logException(e);
                }
            }

            if (adapter != null) {
                adapter.clearMixtapes();
                adapter.addMixtapes(mixtapes);
            }
        }
    }

    @Subscribe
    public void onPlayingStateChangeEvent(PlayingStateChangeEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws every row on return to the foreground, so state that changed while paused is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of queueing on
     * AsyncTask's default serial executor. The task is stored by URL so that cancelDownload and
     * onViewCreated can find it. A denied permission shows an error dialog, and any exception from
     * show is ignored.
     */
    void startDownload(Mixtape mixtape, Boolean isGranted) {
        if (isGranted) {
            AsyncTask downloadMixtapeTask = new DownloadMixtapeTask(mixtape).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            BaseApplication.getRunningDownloads().put(mixtape.getUrl(), downloadMixtapeTask);
            Tracker.getInstance().category(R.integer.ga_category_mixtapes).action(R.string.ga_action_mixtape).sendEvent(getString(R.string.download_media_begin_label));
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(R.string.popup_error).content(R.string.popup_permission_failed).positiveText(android.R.string.ok);
            try {
                builder.show();
            } catch (Exception exception) {
                // Nothing
            }
        }
    }

    /**
     * Nothing happens when the row's URL has no running task. cancel(true) allows the running
     * thread to be interrupted, and removing the entry keeps a recreated view from marking that
     * row as downloading.
     */
    public void cancelDownload(View v, int positionView) {
        Mixtape mixtape = adapter.getItem(positionView);
        if (BaseApplication.getRunningDownloads().containsKey(mixtape.getUrl())) {
            AsyncTask asyncTask = BaseApplication.getRunningDownloads().get(mixtape.getUrl());
            asyncTask.cancel(true);
            BaseApplication.getRunningDownloads().remove(mixtape.getUrl());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no item animator, rows change without animation, for example on each progress
        // update.
        mixtapesAvailableRecyclerView.setItemAnimator(null);

        // Tablets get a two-column grid and other devices a single vertical list.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mixtapesAvailableRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            mixtapesAvailableRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mixtapesAvailableRecyclerView.setHasFixedSize(true);

        // The field is replaced only by a non-null, non-empty application list. Otherwise it keeps
        // its previous value, which is an empty list on first creation.
        if (BaseApplication.getMixtapes() != null && BaseApplication.getMixtapes().getMixtapes() != null && !BaseApplication.getMixtapes().getMixtapes().isEmpty()) {
            mixtapes = new ArrayList<>(BaseApplication.getMixtapes().getMixtapes());
            // Update date
            if (mixtapesAvailableTitleTextView != null) {
                Date mixtapesModificationDate;
                try {
                    mixtapesModificationDate = DateFormats.DATE_FORMAT
                            .parse(BaseApplication.getMixtapes().getDate());
                    String mixtapesModificationDateString = getString(
                            R.string.mixtapes_available_date_title,
                            DateFormats.DISPLAY_FORMAT.format(mixtapesModificationDate));
                    mixtapesAvailableTitleTextView.setText(mixtapesModificationDateString);
                } catch (ParseException e) {
                    Crashlytics.logException(e);
                }
            }
        }

        // Create new adapter
        adapter = new MixtapesAvailableAdapter(getActivity());
        adapter.clearMixtapes();
        adapter.addMixtapes(mixtapes);
        mixtapesAvailableRecyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // Download
        for (String key : BaseApplication.getRunningDownloads().keySet()) {
            adapter.updateProgress(key, 0, 100);
        }
    }
}
