/*
 * Shows the episodes of the Podcast passed under "PODCAST" and plays the one the user taps. A tap
 * sends a tracking event, then passes through login (LoginActivity, request 32545) and possibly a
 * form (FormActivity, request 2364) before PlayerManager plays the episode. onActivityResult
 * resumes whichever step returned. currentEpisode keeps the last tapped episode, so the login
 * result knows what to play and a logged-in user's repeat tap on it is ignored. Bus events for
 * media and playing state redraw the list on the UI thread.
 */
package fr.synonia.nrj.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.activities.FormActivity;
import fr.synonia.nrj.activities.LoginActivity;
import fr.synonia.nrj.adapters.PodcastEpisodesAdapter;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

import java.util.Date;
import java.util.Locale;

public class PodcastEpisodesListFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreateView, before onViewCreated uses its episodes and before
     * the tracking code reads its title.
     */
    private Podcast podcast;
    @BindView(R.id.podcasts_recyclerview)
    RecyclerView podcastsRecyclerView;

    private PodcastEpisodesAdapter episodesAdapter;
    /**
     * Last tapped episode. onEpisodeClick sets it before login starts, and onActivityResult reads
     * it when login returns.
     */
    private PodcastEpisode currentEpisode;

    /**
     * Fragment arguments are kept across recreation, so the podcast survives as a Parcelable
     * rather than a constructor parameter.
     */
    public static PodcastEpisodesListFragment newInstance(Podcast podcast) {
        PodcastEpisodesListFragment fragment = new PodcastEpisodesListFragment();
        Bundle args = new Bundle();
        args.putParcelable("PODCAST", podcast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldRegisterBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_podcasts_list;
    }

    /**
     * The form opens only when a questionnaire and app infos exist, forms are enabled, the capping
     * date has passed, and the form has not been validated yet.
     * Otherwise the episode plays at once; after the form it plays from onActivityResult.
     */
    private void showFormIfNeeded(PodcastEpisode episode) {
        if (BaseApplication.getQuestionnaire() != null && BaseApplication.getAppInfos() != null
                && BaseApplication.getAppInfos().isFormEnabled()) {
            if (PrefsManager.getInstance(getActivity()).getLastCapping().before(new Date())
                    && !PrefsManager.getInstance(getActivity()).isValidateForm()) {
                // The episode travels under "PODCAST", and onActivityResult plays the episode it
                // finds under that key in the result data.
                Intent intent = new Intent(getActivity(), FormActivity.class);
                intent.putExtra("PODCAST", episode);
                startActivityForResult(intent, 2364);
                return;
            }
        }
        PlayerManager.getInstance().play(episode);
    }

    /**
     * The podcast is set on the episode before the read state is toggled in PrefsManager, then
     * every row is redrawn.
     */
    void onReadClick(View view, int pos) {
        PodcastEpisode episode = episodesAdapter.getItem(pos);
        episode.setPodcast(podcast);
        PrefsManager.getInstance(getActivity()).toggleEpisodeRead(episode);
        episodesAdapter.notifyDataSetChanged();
    }

    void onEpisodeClick(View view, int pos) {

        // A logged-in repeat tap on the current episode returns before tracking and play. A
        // logged-out user can repeat the tap and is sent to login again.
        PodcastEpisode episode = episodesAdapter.getItem(pos);
        if (currentEpisode != null
                && currentEpisode.equals(episode)
                && PrefsManager.getInstance(getActivity()).isLoggedIn()) {
            return;
        }

        // Tracking
        currentEpisode = episode;
        Tracker.getInstance().category(R.integer.ga_category_podcasts).action(R.string.ga_action_podcast)
                .chapter(String.format(Locale.getDefault(), "podcasts_%s", podcast.getTitle()))
                .label(currentEpisode.getTitle()).send();

        // A logged-out user goes to LoginActivity with the episode under "LISTENER". The login
        // result uses currentEpisode, not that extra.
        if (PrefsManager.getInstance(getActivity()).isLoggedIn()) {
            currentEpisode.setPodcast(podcast);
            showFormIfNeeded(currentEpisode);
        } else {
            Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
            loginActivityIntent.putExtra("LISTENER", currentEpisode);
            startActivityForResult(loginActivityIntent, 32545);
        }
    }

    void refreshEpisodes() {
        podcastsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // The form result plays the returned episode on RESULT_OK and also on result code
            // 2342. The podcast is set on the episode read from the intent, as on the other play
            // paths.
            case 2364:

                switch (resultCode) {

                    case Activity.RESULT_OK:
                    case 2342:
                        if (data.hasExtra("PODCAST")) {
                            PodcastEpisode episode = data.getParcelableExtra("PODCAST");
                            episode.setPodcast(podcast);
                            PlayerManager.getInstance().play(episode);
                        }
                        break;

                    default:
                        break;
                }

                break;

            // After login the episode still goes through showFormIfNeeded, so the form can come
            // before play. A null currentEpisode ends the flow.
            case 32545:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (currentEpisode != null) {
                            currentEpisode.setPodcast(podcast);
                            showFormIfNeeded(currentEpisode);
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
     * Loads the podcast and sends a tracking event each time the view is created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Load podcast
        if (getArguments() != null && getArguments().containsKey("PODCAST")) {
            podcast = getArguments().getParcelable("PODCAST");
        }

        // Tracking
        Tracker.getInstance().category(R.integer.ga_category_podcasts).action(R.string.ga_action_podcast)
                .chapter(String.format(Locale.getDefault(), "podcasts_%s", podcast.getTitle()))
                .label(podcast.getTitle()).send();
        return v;
    }

    /**
     * Redraws only when the current media is a podcast episode or a mixtape. Other media types
     * leave the list as it is.
     */
    void refreshIfMediaPlaying() {
        Media media = PlayerManager.getInstance().getCurrentMedia();
        if (media instanceof PodcastEpisode || media instanceof Mixtape) {
            podcastsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Otto calls handlers on the posting thread, so both bus handlers move the redraw onto the UI
     * thread. They do nothing once the fragment has no activity.
     */
    @Subscribe
    public void onMediaChangeEvent(MediaChangeEvent event) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> refreshEpisodes());
    }

    @Subscribe
    public void onPlayingStateChangeEvent(PlayingStateChangeEvent event) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> refreshIfMediaPlaying());
    }

    /**
     * The episode list comes from the podcast loaded in onCreateView. The click listeners route
     * rows back to onReadClick and onEpisodeClick.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup fragment
        podcastsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        podcastsRecyclerView.setHasFixedSize(true);

        // Create new adapter
        episodesAdapter = new PodcastEpisodesAdapter(getActivity(), podcast);
        episodesAdapter.setEpisodes(podcast.getEpisodes());

        podcastsRecyclerView.setAdapter(episodesAdapter);
        episodesAdapter.setOnReadClickListener((v, position) -> onReadClick(v, position));
        episodesAdapter.setOnEpisodeClickListener((v, position) -> onEpisodeClick(v, position));
    }
}
