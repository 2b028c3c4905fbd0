package fr.synonia.nrj.services.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.synonia.nrj.models.Playlist;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What each radio plays now: one playlist per radio and stream, kept while it is being retrieved.
 */
public class MetadatasService extends BroadcastReceiver {

    private static Context sContext;
    private static final HashMap<String, Playlist> sPlaylists = new HashMap<>();
    private static final HashSet<String> sRetrieving = new HashSet<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static String key(int radioId, Integer stream) {
        return radioId + "/" + stream;
    }

    public static void startRetrieving(Context context, int radioId, Integer stream, boolean now) {
        sRetrieving.add(key(radioId, stream));
    }

    public static void stopRetrieving(int radioId, Integer stream) {
        sRetrieving.remove(key(radioId, stream));
    }

    /**
     * Never null: a radio with nothing known yet gets an empty playlist with its id.
     */
    public static Playlist getPlaylist(int radioId, Integer stream) {
        Playlist playlist = sPlaylists.get(key(radioId, stream));
        return playlist != null ? playlist : Playlist.newInstance(radioId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
