package fr.synonia.nrj.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.prefs.PrefsManager;

import java.util.HashMap;

/**
 * Rows of the mixtapes offered for download. A row shows, by its state: download (not saved yet),
 * the progress with cancel (downloading), play (saved) or playing (saved and playing now).
 */
public class MixtapesAvailableAdapter extends MixtapesAdapter<MixtapesAvailableAdapter.MixtapeItemListener> {

    public interface MixtapeItemListener {
        void requestDownloadMixtape(View v, int position);

        void playMixtape(View v, int position);

        void cancelDownload(View v, int position);
    }

    /** {progress, max} of each running download, by mixtape URL. */
    private final HashMap<String, int[]> progresses = new HashMap<>();

    public MixtapesAvailableAdapter(Context context) {
        super(context);
    }

    /**
     * The row of this URL shows the progress while progress is below max, and its saved or
     * downloadable state from max on.
     */
    public void updateProgress(String mixtapeUrl, int progress, int max) {
        if (progress < max) {
            progresses.put(mixtapeUrl, new int[]{progress, max});
        } else {
            progresses.remove(mixtapeUrl);
        }
        notifyDataSetChanged();
    }

    @Override
    public MixtapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MixtapeViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.download.setOnClickListener(v -> listener.requestDownloadMixtape(v, holder.getAdapterPosition()));
        holder.play.setOnClickListener(v -> listener.playMixtape(v, holder.getAdapterPosition()));
        holder.cancel.setOnClickListener(v -> listener.cancelDownload(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(MixtapeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Mixtape mixtape = mixtapes.get(position);
        int[] progress = progresses.get(mixtape.getUrl());
        boolean saved = PrefsManager.getInstance(context).containsMixtape(mixtape);
        boolean playing = saved && isPlaying(mixtape);
        holder.progress.setVisibility(progress != null ? View.VISIBLE : View.GONE);
        holder.cancel.setVisibility(progress != null ? View.VISIBLE : View.GONE);
        if (progress != null) {
            holder.progress.setMax(progress[1]);
            holder.progress.setProgress(progress[0]);
        }
        holder.download.setVisibility(progress == null && !saved ? View.VISIBLE : View.GONE);
        holder.play.setVisibility(progress == null && saved && !playing ? View.VISIBLE : View.GONE);
        holder.playing.setVisibility(playing ? View.VISIBLE : View.GONE);
    }
}
