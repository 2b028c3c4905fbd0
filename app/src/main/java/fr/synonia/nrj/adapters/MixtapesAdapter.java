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

import java.util.ArrayList;

/**
 * What the two mixtapes lists share: their mixtapes, a listener of their rows' buttons and the row
 * (R.layout.item_mixtape) with its picture and title; each list shows the buttons of a row's state.
 */
public abstract class MixtapesAdapter<L> extends RecyclerView.Adapter<MixtapesAdapter.MixtapeViewHolder> {

    final Context context;
    final ArrayList<Mixtape> mixtapes = new ArrayList<>();
    L listener;

    MixtapesAdapter(Context context) {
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
     * Copies the items, so the caller's list stays its own; the instances are the caller's.
     */
    public void addMixtapes(ArrayList<Mixtape> mixtapes) {
        this.mixtapes.addAll(mixtapes);
        notifyDataSetChanged();
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mixtapes.size();
    }

    @Override
    public MixtapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MixtapeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mixtape, parent, false));
    }

    @Override
    public void onBindViewHolder(MixtapeViewHolder holder, int position) {
        holder.title.setText(mixtapes.get(position).getTitle());
        ImageLoader.with(context).load(mixtapes.get(position).getPicture()).into(holder.picture);
    }

    public static class MixtapeViewHolder extends RecyclerView.ViewHolder {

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
    }
}
