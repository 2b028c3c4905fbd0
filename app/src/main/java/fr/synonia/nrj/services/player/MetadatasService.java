package fr.synonia.nrj.services.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.rest.ApiClient;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * What each radio plays now: one playlist per radio and stream, fetched from the player API of the
 * set-up while it is being retrieved, again every REFRESH_INTERVAL and whenever the stream tells
 * of new metadata (the broadcast PlayerManager sends). A playlist that changed is posted as a
 * PlaylistChangedEvent, and so is a playlist already held when its radio is retrieved again.
 */
public class MetadatasService extends BroadcastReceiver {

    private static final long REFRESH_INTERVAL = 10000;

    private static final HashMap<String, Playlist> sPlaylists = new HashMap<>();
    /** Radio id of each playlist being retrieved, by its key. */
    private static final HashMap<String, Integer> sRetrieving = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Runnable sRefresh = MetadatasService::refresh;

    /** The player API: what a radio plays now and next. */
    interface PlayerApi {
        @GET("/{radio}")
        void getPlaylist(@Path("radio") int radioId, Callback<Playlist> callback);
    }

    /**
     * The application's start: the playlists need nothing from it.
     */
    public static void init(Context context) {
    }

    /**
     * Fetches again every playlist being retrieved, and keeps them fresh from now on.
     */
    public static void start(Activity activity) {
        refresh();
    }

    /**
     * Stops retrieving and forgets every playlist.
     */
    public static void clear() {
        sHandler.removeCallbacks(sRefresh);
        sRetrieving.clear();
        sPlaylists.clear();
    }

    private static String key(int radioId, Integer stream) {
        return radioId + "/" + stream;
    }

    public static void startRetrieving(Context context, int radioId, Integer stream, boolean now) {
        sRetrieving.put(key(radioId, stream), radioId);
        Playlist held = sPlaylists.get(key(radioId, stream));
        if (held != null) BaseApplication.getEventBus().post(new PlaylistChangedEvent(held));
        if (now) refresh();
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

    private static void refresh() {
        sHandler.removeCallbacks(sRefresh);
        Setup setup = BaseApplication.getSetup();
        if (setup == null || setup.getPlayerApi() == null || sRetrieving.isEmpty()) return;
        PlayerApi api = ApiClient.create(PlayerApi.class).baseUrl(setup.getPlayerApi());
        for (String key : sRetrieving.keySet()) {
            api.getPlaylist(sRetrieving.get(key), new Callback<Playlist>() {
                @Override
                public void success(Playlist playlist, Response response) {
                    if (!sRetrieving.containsKey(key)) return;
                    Playlist old = sPlaylists.put(key, playlist);
                    if (old == null || old.getUpdateTM() != playlist.getUpdateTM()) {
                        BaseApplication.getEventBus().post(new PlaylistChangedEvent(playlist));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
        sHandler.postDelayed(sRefresh, REFRESH_INTERVAL);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refresh();
    }
}
