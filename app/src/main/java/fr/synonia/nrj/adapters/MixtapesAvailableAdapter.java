package fr.synonia.nrj.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.synonia.nrj.R;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.ImageLoader;
import fr.synonia.nrj.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the mixtapes offered for download. A row shows, by its state: download (not saved yet),
 * the progress with cancel (downloading), play (saved) or playing (saved and playing now).
 */
public class MixtapesAvailableAdapter extends RecyclerView.Adapter<MixtapesAvailableAdapter.MixtapeViewHolder> {

    public interface MixtapeItemListener {
        void requestPlayMixtape(View v, int position);

        void playMixtape(View v, int position);

        void cancelDownload(View v, int position);
    }

    private final Context context;
    private final ArrayList<Mixtape> mixtapes = new ArrayList<>();
    /** {progress, max} of each running download, by mixtape URL. */
    private final HashMap<String, int[]> progresses = new HashMap<>();
    private MixtapeItemListener listener;

    public MixtapesAvailableAdapter(Context context) {
        this.context = context;
    }

    /**
     * True when the player has this mixtape and is playing it.
     */
    static boolean isPlaying(Mixtape mixtape) {
        Media current = PlayerManager.getInstance().getCurrentMedia();
        return PlayerManager.getInstance().isPlaying() && current instanceof Mixtape
                && mixtape.getUrl().equals(((Mixtape) current).getUrl());
    }

    public Mixtape getItem(int position) {
        return mixtapes.get(position);
    }

    public void clearMixtapes() {
        mixtapes.clear();
    }

    /**
     * Copies the items, so the caller's list stays its own.
     */
    public void addMixtapes(ArrayList<Mixtape> mixtapes) {
        this.mixtapes.addAll(mixtapes);
        notifyDataSetChanged();
    }

    public void setListener(MixtapeItemListener listener) {
        this.listener = listener;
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
    public int getItemCount() {
        return mixtapes.size();
    }

    @Override
    public MixtapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MixtapeViewHolder holder = new MixtapeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mixtape, parent, false));
        holder.download.setOnClickListener(v -> listener.requestPlayMixtape(v, holder.getAdapterPosition()));
        holder.play.setOnClickListener(v -> listener.playMixtape(v, holder.getAdapterPosition()));
        holder.cancel.setOnClickListener(v -> listener.cancelDownload(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(MixtapeViewHolder holder, int position) {
        Mixtape mixtape = mixtapes.get(position);
        holder.bind(context, mixtape);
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

    /**
     * A row of either mixtapes list (R.layout.item_mixtape).
     */
    static class MixtapeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mixtape_picture)
        ImageView picture;

        @BindView(R.id.mixtape_title)
        TextView title;

        @BindView(R.id.mixtape_playing)
        View playing;

        @BindView(R.id.mixtape_progress)
        ProgressBar progress;

        @BindView(R.id.mixtape_download)
        View download;

        @BindView(R.id.mixtape_cancel)
        View cancel;

        @BindView(R.id.mixtape_play)
        View play;

        @BindView(R.id.mixtape_delete)
        View delete;

        MixtapeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Context context, Mixtape mixtape) {
            title.setText(mixtape.getTitle());
            ImageLoader.with(context).load(mixtape.getPicture()).into(picture);
        }
    }
}
