/*
 * Binds each episode of the list given to setEpisodes to an item_podcast_episode row, taking its
 * read state from PrefsManager and its playing state from PlayerManager's current media. Taps on a
 * row or its toggle go to the two listeners with the bound position, which callers turn back into
 * an episode with getItem.
 */
package fr.synonia.nrj.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.synonia.nrj.R;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

import java.util.ArrayList;

/**
 * The episodes of one podcast: title, publication date and a read/unread toggle; the row of the
 * episode being played is highlighted.
 */
public class PodcastEpisodesAdapter extends RecyclerView.Adapter<PodcastEpisodesAdapter.ViewHolder> {

    /**
     * A tap on a row, or on its read toggle.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Context context;
    /**
     * The list is empty until setEpisodes, so no rows show. setEpisodes keeps the caller's list
     * itself, not a copy, and its notifyDataSetChanged rebinds every row.
     */
    private ArrayList<PodcastEpisode> episodes = new ArrayList<>();
    private OnItemClickListener onReadClickListener;
    private OnItemClickListener onEpisodeClickListener;

    public PodcastEpisodesAdapter(Context context, Podcast podcast) {
        this.context = context;
    }

    public void setEpisodes(ArrayList<PodcastEpisode> episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    public PodcastEpisode getItem(int position) {
        return episodes.get(position);
    }

    public void setOnReadClickListener(OnItemClickListener listener) {
        onReadClickListener = listener;
    }

    public void setOnEpisodeClickListener(OnItemClickListener listener) {
        onEpisodeClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_podcast_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PodcastEpisode episode = getItem(position);
        holder.title.setText(episode.getTitle());
        holder.date.setText(episode.getPublicationDate());
        // The toggle is set on every bind, since a recycled row still shows the checkbox state of
        // the episode it held before.
        holder.read.setChecked(PrefsManager.getInstance(context).isEpisodeRead(episode));

        // The episode playing may be a copy of this one (it comes back from the form), so it is
        // matched by its file.
        Media media = PlayerManager.getInstance().getCurrentMedia();
        // A null current media or a Mixtape fails the instanceof test, so no row is highlighted
        // then.
        boolean playing = media instanceof PodcastEpisode && episode.getUrl().equals(((PodcastEpisode) media).getUrl());
        // Transparent is set explicitly so that a recycled row does not keep the highlight of a
        // previous episode.
        holder.itemView.setBackgroundColor(playing ? ContextCompat.getColor(context, R.color.podcast_episode_playing) : Color.TRANSPARENT);

        // Both listeners are called without a null check, so each must be set before a row or its
        // toggle can be tapped.
        holder.read.setOnClickListener(v -> onReadClickListener.onClick(v, position));
        holder.itemView.setOnClickListener(v -> onEpisodeClickListener.onClick(v, position));
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.podcast_episode_title)
        TextView title;

        @BindView(R.id.podcast_episode_date)
        TextView date;

        @BindView(R.id.podcast_episode_read)
        CheckBox read;

        /**
         * Views are looked up once per inflated row, then reused by every bind.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
