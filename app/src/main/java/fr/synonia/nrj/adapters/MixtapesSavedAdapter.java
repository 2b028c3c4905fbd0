package fr.synonia.nrj.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.synonia.nrj.models.Mixtape;

/**
 * Rows of the mixtapes saved on the device, each with delete and play, or playing when it is the
 * one playing now.
 */
public class MixtapesSavedAdapter extends MixtapesAdapter<MixtapesSavedAdapter.SavedMixtapeListener> {

    public interface SavedMixtapeListener {
        void playSavedMixtape(View v, int position);

        void confirmDelete(View v, int position);
    }

    public MixtapesSavedAdapter(Context context) {
        super(context);
    }

    /**
     * By identity: the fragment hands in the instances it holds.
     */
    public void removeMixtape(Mixtape mixtape) {
        mixtapes.remove(mixtape);
        notifyDataSetChanged();
    }

    @Override
    public MixtapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MixtapeViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.play.setOnClickListener(v -> listener.playSavedMixtape(v, holder.getAdapterPosition()));
        holder.delete.setOnClickListener(v -> listener.confirmDelete(v, holder.getAdapterPosition()));
        holder.delete.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(MixtapeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean playing = isPlaying(mixtapes.get(position));
        holder.play.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.playing.setVisibility(playing ? View.VISIBLE : View.GONE);
    }
}
