package fr.synonia.nrj.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.synonia.nrj.R;
import fr.synonia.nrj.adapters.MixtapesAvailableAdapter.MixtapeViewHolder;
import fr.synonia.nrj.models.Mixtape;

import java.util.ArrayList;

/**
 * Rows of the mixtapes saved on the device, each with delete and play, or playing when it is the
 * one playing now.
 */
public class MixtapesSavedAdapter extends RecyclerView.Adapter<MixtapeViewHolder> {

    public interface SavedMixtapeListener {
        void playSavedMixtape(View v, int position);

        void confirmDelete(View v, int position);
    }

    private final Context context;
    private final ArrayList<Mixtape> mixtapes = new ArrayList<>();
    private SavedMixtapeListener listener;

    public MixtapesSavedAdapter(Context context) {
        this.context = context;
    }

    public Mixtape getItem(int position) {
        return mixtapes.get(position);
    }

    public void clearMixtapes() {
        mixtapes.clear();
    }

    /**
     * Holds the same instances as the caller, since removeMixtape finds them by identity.
     */
    public void addMixtapes(ArrayList<Mixtape> mixtapes) {
        this.mixtapes.addAll(mixtapes);
        notifyDataSetChanged();
    }

    public void removeMixtape(Mixtape mixtape) {
        mixtapes.remove(mixtape);
        notifyDataSetChanged();
    }

    public void setListener(SavedMixtapeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mixtapes.size();
    }

    @Override
    public MixtapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MixtapeViewHolder holder = new MixtapeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mixtape, parent, false));
        holder.play.setOnClickListener(v -> listener.playSavedMixtape(v, holder.getAdapterPosition()));
        holder.delete.setOnClickListener(v -> listener.confirmDelete(v, holder.getAdapterPosition()));
        holder.delete.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(MixtapeViewHolder holder, int position) {
        Mixtape mixtape = mixtapes.get(position);
        holder.bind(context, mixtape);
        boolean playing = MixtapesAvailableAdapter.isPlaying(mixtape);
        holder.play.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.playing.setVisibility(playing ? View.VISIBLE : View.GONE);
    }
}
