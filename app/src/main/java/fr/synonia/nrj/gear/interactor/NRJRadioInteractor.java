/*
 * Builds JSON strings describing radio stations, their now-playing and next tracks and the player
 * state, and hands them either to a caller's callback or to the listener. Favorite ids from
 * PrefsManager, the station list from BaseApplication, the current media from PlayerManager and
 * playlists from MetadatasService are copied into org.json objects, which are then serialised with
 * toString. getWebRadios answers one request. The three @Subscribe methods push updates whenever
 * the event bus delivers a favorite, playlist or playing event, but only between the constructor,
 * which registers on the bus, and release, which unregisters. playRadio and stopRadio turn a
 * string id into PlayerManager calls and report whether they acted.
 */
package fr.synonia.nrj.gear.interactor;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Metadata;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.FavoriteChangeEvent;
import fr.synonia.nrj.models.events.PlayingEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.services.player.MetadatasService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NRJRadioInteractor extends AbstrNRJRadioInteractor {
    /**
     * Receives every pushed message; the event handlers call it directly, although the same object
     * is also passed to the superclass.
     */
    private final NRJRadioListener listener;

    public NRJRadioInteractor(Context applicationContext, NRJRadioListener listener) {
        super(applicationContext, listener);
        this.listener = listener;
        // Registration is what makes the @Subscribe methods below receive events; until release is
        // called, this instance stays on the bus.
        BaseApplication.getEventBus().register(this);
    }

    public void release() {
        BaseApplication.getEventBus().unregister(this);
    }

    /**
     * Builds one snapshot of the current radio, the player state and one entry per favorite radio,
     * then passes the string to callback.onSuccess. Unlike onFavoriteChangeEvent, it does not put
     * the default radio first, so the default radio is listed only if its id is among the
     * favorites.
     */
    public void getWebRadios(CallbackTemplate<String> callback) {
        List<WebRadios> webRadios = new ArrayList<>();
        // Favorites are stored as id strings, so each radio id is converted with String.valueOf
        // before the lookup; the output order follows getWebRadioList, not the order of the
        // favorites.
        ArrayList<String> favorites = PrefsManager.getInstance(BaseApplication.getContext()).getFavorites();
        for (WebRadios radio : BaseApplication.getWebRadioList()) {
            if (favorites.contains(String.valueOf(radio.getRadioId()))) {
                webRadios.add(radio);
            }
        }

        final Media currentWebRadio = PlayerManager.getInstance().getCurrentMedia();
        try {
            final JSONObject ans = new JSONObject();

            if (currentWebRadio instanceof WebRadios) { //If the current song is a webradio
                final WebRadios webRadio = (WebRadios) currentWebRadio;
                ans.put("currentRadioId", webRadio.getRadioId());
                ans.put("currentRadioName", webRadio.getName());
                ans.put("currentRadioColor", webRadio.getColorString());
                ans.put("currentRadioImgUrl", BaseApplication.buildApiUrl(webRadio.getLogo()));

                // The current radio's playlist is fetched with the player's remaining streams,
                // whereas the favorites below pass null. The currentPlaylist key is added only
                // when a playlist with current metadata exists, so a receiver must treat it as
                // optional.
                Playlist currentPlaylist = MetadatasService.getPlaylist(webRadio.getRadioId(), PlayerManager
                    .getInstance().getRemainingStreams());

                if (currentPlaylist != null && currentPlaylist.getCurrentMetadata() != null) {
                    JSONObject currentPlaylistJSON = new JSONObject();
                    currentPlaylistJSON.put("currentTitle", currentPlaylist.getCurrentMetadata().getTitle());
                    currentPlaylistJSON.put("currentArtist", currentPlaylist.getCurrentMetadata().getArtistName());
                    currentPlaylistJSON.put("currentCoverImgUrl", BaseApplication.buildSongPicUrl(currentPlaylist
                        .getCurrentMetadata().getCoverImage()));

                    // The entry at index 1 supplies the next track. For example, a playlist of 3
                    // entries adds nextTitle and nextArtist from that entry, while a playlist of 1
                    // entry omits both keys.
                    if (currentPlaylist.getMetadatas().size() > 1) {
                        Metadata nextMetadata = currentPlaylist.getMetadatas().get(1);
                        currentPlaylistJSON.put("nextTitle", nextMetadata.getTitle());
                        currentPlaylistJSON.put("nextArtist", nextMetadata.getArtistName());
                    }

                    ans.put("currentPlaylist", currentPlaylistJSON);
                }
            }

            // Written even when no media or a non-radio media is current, so every successful
            // answer carries this key.
            ans.put("playerCurrentState", PlayerManager.getInstance().isPlaying());

            final JSONArray jsonWebRadioArray = new JSONArray();
            JSONObject webRadioJSON;
            for (WebRadios webRadio : webRadios) {
                webRadioJSON = new JSONObject();
                webRadioJSON.put("radioId", webRadio.getRadioId());
                webRadioJSON.put("radioName", webRadio.getName());
                webRadioJSON.put("radioColor", webRadio.getColorString());
                webRadioJSON.put("radioImgUrl", BaseApplication.buildApiUrl(webRadio.getLogo()));

                // Each favorite gets a playlist object only when its metadata lookup finds current
                // metadata; otherwise the radio entry has no playlist key.
                Playlist playlist = MetadatasService.getPlaylist(webRadio.getRadioId(), null);

                if (playlist != null && playlist.getCurrentMetadata() != null) {
                    JSONObject playlistsJSON = new JSONObject();
                    playlistsJSON.put("currentTitle", playlist.getCurrentMetadata().getTitle());
                    playlistsJSON.put("currentArtist", playlist.getCurrentMetadata().getArtistName());
                    playlistsJSON.put("currentCoverImgUrl", BaseApplication.buildSongPicUrl(playlist
                        .getCurrentMetadata().getCoverImage()));

                    if (playlist.getMetadatas().size() > 1) {
                        Metadata nextMetadata = playlist.getMetadatas().get(1);
                        playlistsJSON.put("nextTitle", nextMetadata.getTitle());
                        playlistsJSON.put("nextArtist", nextMetadata.getArtistName());
                    }

                    webRadioJSON.put("playlist", playlistsJSON);
                }

                jsonWebRadioArray.put(webRadioJSON);
            }

            ans.put("webRadios", jsonWebRadioArray);

            callback.onSuccess(ans.toString());
        } catch (JSONException e) {
            callback.onFailure(e.getLocalizedMessage());
            // The caller is told of the failure before the exception is sent to Crashlytics.
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onFavoriteChangeEvent(FavoriteChangeEvent favoriteChangeEvent) {
        // Pushes the same list shape as getWebRadios to listener.webRadiosChanged. Here the
        // current radio is reduced to its id, and the list starts with the default radio.
        List<WebRadios> webRadios = new ArrayList<>();
        // The default radio always comes first. If its id is also a favorite, the loop below adds
        // it a second time.
        webRadios.add(BaseApplication.getDefaultWebRadio());
        ArrayList<String> favorites = PrefsManager.getInstance(BaseApplication.getContext())
            .getFavorites();
        for (WebRadios radio : BaseApplication.getWebRadioList()) {
            if (favorites.contains(String.valueOf(radio.getRadioId()))) {
                webRadios.add(radio);
            }
        }

        final Media currentWebRadio = PlayerManager.getInstance().getCurrentMedia();
        try {
            final JSONObject ans = new JSONObject();

            if (currentWebRadio instanceof WebRadios) {
                ans.put("currentRadioId", ((WebRadios) currentWebRadio).getRadioId());
            }

            ans.put("playerCurrentState", PlayerManager.getInstance().isPlaying());

            final JSONArray jsonWebRadioArray = new JSONArray();
            JSONObject webRadioJSON;
            for (WebRadios webRadio : webRadios) {
                webRadioJSON = new JSONObject();
                webRadioJSON.put("radioId", webRadio.getRadioId());
                webRadioJSON.put("radioName", webRadio.getName());
                webRadioJSON.put("radioColor", webRadio.getColorString());
                webRadioJSON.put("radioImgUrl", BaseApplication.buildApiUrl(webRadio.getLogo()));

                Playlist playlist = MetadatasService.getPlaylist(webRadio.getRadioId(), null);

                if (playlist != null && playlist.getCurrentMetadata() != null) {
                    JSONObject playlistsJSON = new JSONObject();
                    playlistsJSON.put("currentTitle", playlist.getCurrentMetadata().getTitle());
                    playlistsJSON.put("currentArtist", playlist.getCurrentMetadata().getArtistName());
                    playlistsJSON.put("currentCoverImgUrl", BaseApplication.buildSongPicUrl(playlist
                        .getCurrentMetadata().getCoverImage()));

                    if (playlist.getMetadatas().size() > 1) {
                        Metadata nextMetadata = playlist.getMetadatas().get(1);
                        playlistsJSON.put("nextTitle", nextMetadata.getTitle());
                        playlistsJSON.put("nextArtist", nextMetadata.getArtistName());
                    }

                    webRadioJSON.put("playlist", playlistsJSON);
                }

                jsonWebRadioArray.put(webRadioJSON);
            }

            ans.put("webRadios", jsonWebRadioArray);

            // Only reached when every put succeeded; the listener gets one full list per favorite
            // change event.
            listener.webRadiosChanged(ans.toString());
        } catch (JSONException e) {
            // On a JSON error the listener receives nothing; the stack trace is only printed.
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onPlaylistChangedEvent(PlaylistChangedEvent playlistChangedEvent) {
        // Sends separate messages to listener.playlistChanged, each wrapping a single radio under
        // the key webRadio. The first message covers the current radio when it is a web radio, and
        // then one message follows per favorite id in stored order. A current radio that is also a
        // favorite is sent twice, first with the remaining streams and then with null.
        ArrayList<String> favorites = PrefsManager.getInstance(BaseApplication.getContext()).getFavorites();

        try {
            Media currentWebRadio = PlayerManager.getInstance().getCurrentMedia();
            if (currentWebRadio instanceof WebRadios) {
                WebRadios currentRadio = (WebRadios) currentWebRadio;
                JSONObject ans = new JSONObject();

                JSONObject webRadioJSON = new JSONObject();
                webRadioJSON.put("radioId", currentRadio.getRadioId());
                webRadioJSON.put("radioName", currentRadio.getName());
                webRadioJSON.put("radioColor", currentRadio.getColorString());
                webRadioJSON.put("radioImgUrl", BaseApplication.buildApiUrl(currentRadio
                    .getLogo()));

                Playlist playlist = MetadatasService.getPlaylist(currentRadio.getRadioId(),
                    PlayerManager.getInstance().getRemainingStreams());

                if (playlist != null && playlist.getCurrentMetadata() != null) {
                    JSONObject playlistsJSON = new JSONObject();
                    playlistsJSON.put("currentTitle", playlist.getCurrentMetadata().getTitle());
                    playlistsJSON.put("currentArtist", playlist.getCurrentMetadata().getArtistName
                        ());
                    playlistsJSON.put("currentCoverImgUrl", BaseApplication.buildSongPicUrl
                        (playlist
                            .getCurrentMetadata().getCoverImage()));

                    if (playlist.getMetadatas().size() > 1) {
                        Metadata nextMetadata = playlist.getMetadatas().get(1);
                        playlistsJSON.put("nextTitle", nextMetadata.getTitle());
                        playlistsJSON.put("nextArtist", nextMetadata.getArtistName());
                    }

                    webRadioJSON.put("playlist", playlistsJSON);
                }

                ans.put("webRadio", webRadioJSON);

                listener.playlistChanged(ans.toString());
            }

            for (String favorite : favorites) {
                // Integer.parseInt throws NumberFormatException for a non-numeric stored favorite,
                // and the JSONException handler below does not catch it.
                WebRadios webRadio = BaseApplication.getWebRadioById(Integer.parseInt(favorite));
                // An id with no radio gets no message.
                if (webRadio == null) {
                    continue;
                }

                JSONObject ans = new JSONObject();

                JSONObject webRadioJSON = new JSONObject();
                webRadioJSON.put("radioId", webRadio.getRadioId());
                webRadioJSON.put("radioName", webRadio.getName());
                webRadioJSON.put("radioColor", webRadio.getColorString());
                webRadioJSON.put("radioImgUrl", BaseApplication.buildApiUrl(webRadio.getLogo()));

                Playlist playlist = MetadatasService.getPlaylist(webRadio.getRadioId(), null);

                if (playlist != null && playlist.getCurrentMetadata() != null) {
                    JSONObject playlistsJSON = new JSONObject();
                    playlistsJSON.put("currentTitle", playlist.getCurrentMetadata().getTitle());
                    playlistsJSON.put("currentArtist", playlist.getCurrentMetadata().getArtistName
                        ());
                    playlistsJSON.put("currentCoverImgUrl", BaseApplication.buildSongPicUrl
                        (playlist
                            .getCurrentMetadata().getCoverImage()));

                    if (playlist.getMetadatas().size() > 1) {
                        Metadata nextMetadata = playlist.getMetadatas().get(1);
                        playlistsJSON.put("nextTitle", nextMetadata.getTitle());
                        playlistsJSON.put("nextArtist", nextMetadata.getArtistName());
                    }

                    webRadioJSON.put("playlist", playlistsJSON);
                }

                ans.put("webRadio", webRadioJSON);

                listener.playlistChanged(ans.toString());
            }
        } catch (JSONException e) {
            // A JSON error ends the loop. Messages already handed to the listener stay sent, and
            // the remaining favorites get none.
            e.printStackTrace();
        }
    }

    /**
     * Parses the id and starts playback only for a known radio, returning false for an unknown id.
     * A non-numeric id throws NumberFormatException to the caller.
     */
    public boolean playRadio(String radioId) {
        WebRadios webRadio = BaseApplication.getWebRadioById(Integer.parseInt(radioId));

        if (webRadio != null) {
            PlayerManager.getInstance().play(webRadio);
            return true;
        }

        return false;
    }

    @Subscribe
    public void playingChanged(PlayingEvent playingEvent) {
        Media currentWebRadio = PlayerManager.getInstance().getCurrentMedia();

        if (currentWebRadio instanceof WebRadios) {
            try {
                JSONObject ans = new JSONObject();
                WebRadios currentRadio = (WebRadios) currentWebRadio;

                JSONObject webRadioJSON = new JSONObject();
                webRadioJSON.put("radioId", currentRadio.getRadioId());
                webRadioJSON.put("radioName", currentRadio.getName());
                webRadioJSON.put("radioColor", currentRadio.getColorString());
                webRadioJSON.put("radioImgUrl", BaseApplication.buildApiUrl(currentRadio
                    .getLogo()));

                // Uses the player's remaining streams, as the other messages do for the current
                // radio, so the current radio's playlist is built the same way in every message.
                Playlist playlist = MetadatasService.getPlaylist(currentRadio.getRadioId(),
                    PlayerManager.getInstance().getRemainingStreams());
                if (playlist != null && playlist.getCurrentMetadata() != null) {
                    JSONObject playlistsJSON = new JSONObject();
                    playlistsJSON.put("currentTitle", playlist.getCurrentMetadata().getTitle());
                    playlistsJSON.put("currentArtist", playlist.getCurrentMetadata().getArtistName
                        ());
                    playlistsJSON.put("currentCoverImgUrl", BaseApplication.buildSongPicUrl(playlist
                        .getCurrentMetadata().getCoverImage()));

                    if (playlist.getMetadatas().size() > 1) {
                        Metadata nextMetadata = playlist.getMetadatas().get(1);
                        playlistsJSON.put("nextTitle", nextMetadata.getTitle());
                        playlistsJSON.put("nextArtist", nextMetadata.getArtistName());
                    }

                    webRadioJSON.put("playlist", playlistsJSON);
                }

                ans.put("webRadio", webRadioJSON);

                // The state is taken from the event, not from PlayerManager. It is encoded as 1
                // for STATE_PLAYING and 0 for every other state, whereas the other messages send
                // isPlaying as a boolean.
                int currentStatusPlayer = (playingEvent.getState() == PlaybackStateCompat.STATE_PLAYING ?
                    1 : 0);
                ans.put("playerCurrentState", currentStatusPlayer);


                listener.playerChanged(ans.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Pauses only when the id matches the radio being played. For example, stopRadio("5") while
     * radio 5 plays returns true, while playing radio 7 or a non-radio media returns false. A
     * non-numeric id throws NumberFormatException.
     */
    public boolean stopRadio(String radioId) {
        Media currentWebRadio = PlayerManager.getInstance().getCurrentMedia();

        if (currentWebRadio instanceof WebRadios && ((WebRadios) currentWebRadio).getRadioId() ==
            Integer.parseInt(radioId)) {
            PlayerManager.getInstance().pause();
            return true;
        }

        return false;
    }
}
