/*
 * Lists the server's podcasts by title and opens the episode list of the one tapped, passing the
 * chosen podcast along in the intent. Building the view starts up to two calls on the same API
 * client. One fetches the podcast list, which fills the list view on success. The other fetches
 * the questionnaire into BaseApplication, but only when none is held there yet. A failure in
 * either call is dropped, so the list stays empty or the questionnaire stays unset.
 */
package fr.synonia.nrj.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.activities.PodcastEpisodesListActivity;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.Podcasts;
import fr.synonia.nrj.models.Questionnaire;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;

/**
 * The podcasts of the app's server; a tap opens the episodes of one. The questionnaire that may
 * come before an episode is fetched here too.
 */
public class PodcastsFragment extends BaseFragment {

    @BindView(R.id.podcasts_list)
    ListView podcastsListView;

    public static PodcastsFragment newInstance() {
        return new PodcastsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_podcasts;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One API client serves both calls below, and it uses the base URL from the app's
        // resources.
        MTSAPI api = ApiClient.create(MTSAPI.class).baseUrl(getString(R.string.mts_api));
        int apiVersion = getResources().getInteger(R.integer.mts_api_version);
        // The version goes to the server only from 2 up. For example, a resource value of 1 passes
        // null and 3 passes 3.
        api.getPodcasts(getString(R.string.mts_api_key), apiVersion >= 2 ? apiVersion : null, getString(R.string.api_version), new Callback<Podcasts>() {
            @Override
            public void success(Podcasts podcasts, Response response) {
                // The answer can arrive after the fragment has left its activity. showPodcasts
                // needs getActivity for its adapter, so the list is filled only while one is
                // attached.
                if (getActivity() != null) {
                    showPodcasts(podcasts.getPodcasts());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        // The questionnaire is asked for only while none is held. Once one call succeeds, later
        // views of this screen skip the request.
        if (BaseApplication.getQuestionnaire() == null) {
            api.getQuestionnaire(getString(R.string.mts_api_key), apiVersion >= 2 ? apiVersion : null, getString(R.string.api_version), new Callback<Questionnaire>() {
                @Override
                public void success(Questionnaire questionnaire, Response response) {
                    BaseApplication.setQuestionnaire(questionnaire);
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * The titles are built in the same order as the podcasts, so a row's position is also the
     * podcast's index. For example, a tap on row 2 sends podcasts.get(2).
     */
    void showPodcasts(ArrayList<Podcast> podcasts) {
        ArrayList<String> titles = new ArrayList<>();
        for (Podcast podcast : podcasts) {
            titles.add(podcast.getTitle());
        }
        podcastsListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        podcastsListView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), PodcastEpisodesListActivity.class);
            intent.putExtra("PODCAST_EXTRA", podcasts.get(position));
            // MainActivity goes back home when this screen ends with RESULT_OK (mini player tapped).
            getActivity().startActivityForResult(intent, 6766);
        });
    }
}
