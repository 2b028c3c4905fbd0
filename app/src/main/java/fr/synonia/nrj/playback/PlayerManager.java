/*
 * Coordinates audio playback for live web radios, podcast episodes and mixtapes through a single
 * eagerly created instance. Every play request ends in playMedia, which resets the per-media
 * state, sets the theme color and builds a MediaMetadataCompat whose custom keys carry the media
 * type, source URL and logo. That metadata goes either to the cast device or, inside an Intent, to
 * NRJPlayerService. The player and metadata services answer on the application event bus, and the
 * @Subscribe handlers turn those events into playerState, position, duration, listener callbacks,
 * analytics sessions and metadata refreshes. register must be given a Context before anything that
 * starts a service, and release undoes what register set up and stops playback.
 */
package fr.synonia.nrj.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.obleno.sdk.h_2;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.github.pwittchen.networkevents.library.BusWrapper;
import com.github.pwittchen.networkevents.library.ConnectivityStatus;
import com.github.pwittchen.networkevents.library.NetworkEvents;
import com.github.pwittchen.networkevents.library.event.ConnectivityChanged;
import com.github.pwittchen.networkevents.library.event.WifiSignalStrengthChanged;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.cast.CastManager;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Metadata;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.PlayingItem;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.OblenoEvent;
import fr.synonia.nrj.models.events.DEBUGEvent;
import fr.synonia.nrj.models.events.IcyMetadataFoundEvent;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.NoRadioFallBackEvent;
import fr.synonia.nrj.models.events.PlayerFallBackEvent;
import fr.synonia.nrj.models.events.PlayingCompletionEvent;
import fr.synonia.nrj.models.events.PlayingEvent;
import fr.synonia.nrj.models.events.PlayingProgressEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.models.events.ShortcutRadio;
import fr.synonia.nrj.models.events.SkipToNextEvent;
import fr.synonia.nrj.models.events.SkipToPreviousEvent;
import fr.synonia.nrj.models.events.SnackBarEvent;
import fr.synonia.nrj.prefs.MediaFactory;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.services.player.MetadatasService;
import fr.synonia.nrj.services.player.NRJPlayerService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class PlayerManager {

    private static final String TAG= PlayerManager.class.getSimpleName();
    /**
     * Created when the class loads, so the constructor's registration on the application bus
     * happens before register supplies a Context; handlers that use context therefore rely on
     * register having run first.
     */
    private static PlayerManager instance = new PlayerManager();
    /**
     * Private Otto bus used only to carry network events from NetworkEvents into this object; it
     * is separate from the application bus returned by BaseApplication.getEventBus().
     */
    private Bus bus;
    private Context context=null;
    /**
     * Last state reported by a PlayingEvent; playMedia forces it to STATE_STOPPED, and only
     * onPlayingEvent sets it otherwise.
     */
    private int playerState;
    private NetworkEvents networkEvents;
    private ConnectivityStatus connectivityStatus = ConnectivityStatus.UNKNOWN;
    private ArrayList<PlayerListener> listeners=new ArrayList<>();
    private Handler handler=new Handler();
    private Media currentMedia;
    /**
     * Holds the bus and the NetworkEvents instance that register set up, so release only
     * unregisters what is actually registered and a second release skips both.
     */
    private HashSet<Object> registeredObjects = new HashSet<>();
    /**
     * Index into the current radio's next-AAC URL list, or null when no list position is in use;
     * it is passed to MediaFactory.createPlayingItem and drives getRemainingStreams.
     */
    private Integer playlistPosition = null;
    /**
     * Fallback attempt counter for the current radio, raised by retryPlayRadio and reset to 0 by
     * playMedia.
     */
    private int retryCount = 0;
    /**
     * Duration and position come from PlayingProgressEvent and are divided by 1000 wherever whole
     * seconds are needed.
     */
    private int duration =0;
    private int position;
    private PlayingItem playingItem;
    private Tracker sessionTracker;
    private boolean autoPlay = false;
    /**
     * Song identifier of the last playlist entry handled, so onPlaylistChangedEvent calls
     * checkMetadataChanged once per song and not once per playlist event.
     */
    private String lastMetadataSg;
    public h_2 adItem;
    private MixtapeSong currentSong;
    /**
     * Static, so only one countdown exists for the whole process; isTimerRunning reports whether
     * this field is set.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Radio list supplied by playWithRadios, used by skipToNext and skipToPrevious in place of the
     * application list; playMedia clears it on every call and sets it again only for a non-empty
     * list.
     */
    private ArrayList<WebRadios> radioList =null;
    /**
     * Private constructor (singleton pattern)
     */
    private PlayerManager() {
        // Every @Subscribe method in this class receives application-bus events from this point
        // on.
        BaseApplication.getEventBus().register(this);
    }

    /**
     * Handles a PlayerFallBackEvent: raises retryCount and asks MediaFactory for a playing item
     * for that attempt, then restarts metadata retrieval and playback with it. Posts
     * NoRadioFallBackEvent when no item is returned. Media other than a WebRadios is ignored.
     */
    private void retryPlayRadio() {
        if(currentMedia instanceof WebRadios) {
            retryCount++;
            playingItem = MediaFactory.createPlayingItem((WebRadios) currentMedia,playlistPosition,retryCount);
            //We should have a playing item
            if (playingItem != null) {
                BaseApplication.getEventBus().post(new DEBUGEvent(playingItem));
                onPlayStarting();
                MetadatasService.startRetrieving(context,((WebRadios) currentMedia).getRadioId(), getRemainingStreams(),true);
                // Uses the first entry of the cached playlist, if there is one, to fill artist and
                // title; with no playlist the metadata carries only the radio's own fields.
                final Playlist p = MetadatasService.getPlaylist(((WebRadios) currentMedia).getRadioId(), getRemainingStreams());
                Metadata item = null;
                if (p != null && p.getMetadatas().size() > 0) {
                    item = p.getMetadatas().get(0);
                }
                final MediaMetadataCompat metadataCompat = buildRadioMetadata(item);
                sendPlayerAction("action_play",metadataCompat);
                BaseApplication.getEventBus().post(new PlaylistChangedEvent(MetadatasService.getPlaylist(((WebRadios)currentMedia).getRadioId(), getRemainingStreams())));

            }
            else BaseApplication.getEventBus().post(new NoRadioFallBackEvent());
        }
    }

    /**
     * Builds player metadata for the current radio, which the caller must have set as a WebRadios
     * because of the casts. It also rebuilds playingItem as a side effect, so isHd below sees the
     * item for the current playlistPosition and retryCount. Song fields are added only when item
     * is non-null.
     */
    private MediaMetadataCompat buildRadioMetadata(@Nullable final Metadata item) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // The "CUSTOM_MEDIA_TYPE_WEBRADIO" key holds the media-type tag in every builder here;
        // only its value changes: WEBRADIO, JINGLE, MIXTAPE or PODCAST.
        builder.putString("CUSTOM_MEDIA_TYPE_WEBRADIO","CUSTOM_MEDIA_TYPE_WEBRADIO");
        playingItem = MediaFactory.createPlayingItem((WebRadios) currentMedia,playlistPosition,retryCount);
        if (playingItem != null) {
            builder.putString("__SOURCE__", playingItem.getUrl());
            builder.putString("__MIME__", playingItem.getMimeType());
        }
        String url;
        // The HD logo is used only when the playing item is HD and the radio has a non-empty HD
        // logo; otherwise the standard logo is used.
        if(getInstance().isHd() && ((WebRadios) currentMedia).getLogoHD() != null && ((WebRadios) currentMedia).getLogoHD().length()>0)
            url = ((WebRadios) currentMedia).getLogoHD();
        else url = ((WebRadios) currentMedia).getLogo();
        builder.putString("__LOGO__",BaseApplication.buildApiUrl(url));
        // Premium radios that have a geo radio are identified by their geo id; all others use the
        // radio id.
        if (((WebRadios) currentMedia).isPremium() && ((WebRadios) currentMedia).hasGeoRadio()) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(((WebRadios) currentMedia).getGeoId()));
        }
        else{
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(((WebRadios) currentMedia).getRadioId()));
        }
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, ((WebRadios) currentMedia).getName());
        if (item != null) {
            final String pictureUrl = BaseApplication.buildSongPicUrl(item.getCoverImage());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getArtistName());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, pictureUrl);
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle());
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, pictureUrl);
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, ((WebRadios) currentMedia).getName());
            // Subtitle is title and artist joined by a dash, for example "Song-Artist".
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.getTitle() + "-" + item.getArtistName());
        }
        return builder.build();
    }

    private MediaMetadataCompat buildJingleMetadata(@NonNull final String url) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Carries only the type tag and the source, so a jingle has no media id, logo or text
        // fields.
        builder.putString("CUSTOM_MEDIA_TYPE_WEBRADIO","CUSTOM_MEDIA_TYPE_JINGLE");
        builder.putString("__SOURCE__", url);
        return builder.build();
    }

    private BusWrapper createBusWrapper(final Bus eventBus) {
        // Adapts the private Otto bus to the BusWrapper interface that NetworkEvents posts
        // through.
        return new BusAdapter(this,eventBus);
    }

    private void playMixtape(final Mixtape m) {
        final MediaMetadataCompat mediaMetadataCompat = buildMixtapeMetadata(m);
        // Mixtapes use the local URL, so an active cast session is disconnected and the mixtape
        // plays on the device.
        if (CastManager.getInstance().isConnected()) {
            CastManager.getInstance().disconnect();
        }
        sendPlayerAction("action_play",mediaMetadataCompat);
    }

    private void playPodcastEpisode(final PodcastEpisode e) {
        final MediaMetadataCompat m = buildPodcastMetadata(e);
        if (CastManager.getInstance().isConnected()) {
            // Podcast episodes are sent to the cast device when one is connected and to the local
            // player service otherwise.
            CastManager.getInstance().play(m);
        }
        else{
            sendPlayerAction("action_play",m);
        }
    }

    /**
     * Starts a radio stream. The playing item comes from currentMedia, which playMedia and
     * nextStream have already set to item. Metadata retrieval starts for the radio and its
     * remaining stream count before the playing item is checked. When there is no item, nothing is
     * played and the last-radio preference is not updated.
     */
    private void playRadio(WebRadios item,final Integer playlistPosition) {
        playingItem = MediaFactory.createPlayingItem((WebRadios) currentMedia,playlistPosition,retryCount);
        MetadatasService.startRetrieving(context,((WebRadios) currentMedia).getRadioId(), getRemainingStreams(),true);
        if (playingItem != null) {
            PrefsManager.getInstance(context).setLastWebRadio(item.getName());
            // Records the radio as last played and posts its name so listeners can update a
            // shortcut to it.
            BaseApplication.getEventBus().post(new ShortcutRadio(item.getName()));

            final Playlist p = MetadatasService.getPlaylist(item.getRadioId(), getRemainingStreams());
            Metadata metadata = null;
            if (p != null && p.getMetadatas().size() > 0) {
                metadata = p.getMetadatas().get(0);
            }
            final MediaMetadataCompat mediaMetadataCompat = buildRadioMetadata(metadata);
            if (mediaMetadataCompat != null) {
                if (CastManager.getInstance().isConnected()) {
                    CastManager.getInstance().play(mediaMetadataCompat);
                }
                else{
                    sendPlayerAction("action_play",mediaMetadataCompat);
                }
            }
        }
    }

    /**
     * Sends a command to NRJPlayerService as a started-service Intent with the metadata under
     * "PLAY_MEDIA_METADATA"; context must already be set by register.
     */
    private void sendPlayerAction(final String action,final MediaMetadataCompat metadata) {
        Intent i=new Intent(context, NRJPlayerService.class);
        i.setAction(action);
        i.putExtra("PLAY_MEDIA_METADATA", metadata);
        context.startService(i);
    }

    /**
     * Builds metadata for the mixtape. The song fields come from the song at the current playback
     * second; for example, position 95000 gives getCurrentSong(95). When no song matches, only
     * source, logo and id are set.
     */
    private MediaMetadataCompat buildMixtapeMetadata(final Mixtape item) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("CUSTOM_MEDIA_TYPE_WEBRADIO", "CUSTOM_MEDIA_TYPE_MIXTAPE");
        builder.putString("__SOURCE__",item.getLocalUrl());
        builder.putString("__LOGO__", "logo_podcast.png");
        // The media id is the object's hashCode, so it identifies this instance and not a
        // server-side id.
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(item.hashCode()));
        MixtapeSong s = item.getCurrentSong(position/1000);
        if (s != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, s.getArtist());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, s.getCover());
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, s.getTitle());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
        }
        return builder.build();
    }

    private MediaMetadataCompat buildPodcastMetadata(final PodcastEpisode item) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("CUSTOM_MEDIA_TYPE_WEBRADIO","CUSTOM_MEDIA_TYPE_PODCAST");
        builder.putString("__SOURCE__",item.getUrl());
        builder.putString("__LOGO__",
                "logo_podcast.png");
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(item.hashCode()));
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.getPodcast().getTitle());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, item.getPodcast().getPicture());
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE,item.getTitle());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,"");
        // Posts an empty playlist as a side effect of building metadata; onPlaylistChangedEvent
        // here ignores it because currentMedia is then a podcast episode, not a WebRadios.
        BaseApplication.getEventBus().post(new PlaylistChangedEvent(new Playlist()));
        return builder.build();
    }

    private static void onFacebookPostCompleted(GraphResponse response) {
        if (response.getError() != null) {
        }
    }

    /**
     * Publishes the current song to the user's feed through the Graph API. Nothing is done without
     * publish permission. The link is a formatted string resource that combines the package name,
     * version code, lowercased URL-encoded artist, title and radio name, the radio id and the
     * encoded cover URL.
     */
    private void postToFacebook(WebRadios currentRadio,Metadata currentMetadata) {
        if (!BaseApplication.hasPublishPermission()) return;
        Bundle params = new Bundle();
        String msg = null;
        JSONObject graphObject= null;

        try {
            msg = getContext().getResources().getString(R.string.facebook_share_msg_url,
                    BaseApplication.getContext().getResources().getString(R.string.long_package_name),
                    BaseApplication.getContext().getResources().getInteger(R.integer.version_code),
                    URLEncoder.encode(currentMetadata.getArtistName(), "UTF-8").toLowerCase(),
                            URLEncoder.encode(currentMetadata.getTitle(),"UTF-8").toLowerCase(),
                    currentRadio.getRadioId(),
                            URLEncoder.encode(currentRadio.getName(),"UTF-8").toLowerCase(),
                    URLEncoder.encode(currentMetadata.getCoverImage(),"UTF-8"));
            params.putString("object", msg);

            graphObject = new JSONObject();
            try {
                graphObject.put("link", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        catch(UnsupportedEncodingException e) {
            // An encoding failure is logged and aborts the post before any request is built.
            Crashlytics.logException(e);
            return;
        }
        final GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/feed",
                graphObject, PlayerManager::onFacebookPostCompleted);
        request.setVersion("v2.5");
        // Runs the request asynchronously; the result goes to onFacebookPostCompleted.
        request.executeAsync();
    }

    /**
     * Sends a like for the song to the MTS API with URL-encoded song id, artist and title; the
     * result is handled by LikeCallback together with the metadata.
     */
    private void likeSong(final WebRadios curRadio,final Metadata curMetadata) {
        final MTSAPI mtsapi = ApiClient.create(MTSAPI.class)
                .baseUrl(context.getString(R.string.mts_api));
        try {
            final String sg = URLEncoder.encode(curMetadata.getSg(), "utf-8");
            final String artistEncoded = URLEncoder.encode(curMetadata.getArtistName(), "utf-8");
            final String titleEncoded = URLEncoder.encode(curMetadata.getTitle(), "utf-8");
            // The API version argument is passed only when the configured version is 2 or more,
            // otherwise null; for example, 1 sends null and 3 sends 3.
            mtsapi.like(context.getString(R.string.mts_api_key),
                    context.getResources().getInteger(R.integer.mts_api_version) >= 2 ? context.getResources().getInteger(R.integer.mts_api_version) : null,
                    curRadio.getRadioId(), sg, artistEncoded, titleEncoded, new LikeCallback(this, curMetadata));
        }
        catch(UnsupportedEncodingException e) {
            // On an encoding failure a snackbar is posted whose retry action calls onLikeClick,
            // which runs like() again from the current playlist.
            BaseApplication.getEventBus().post(new SnackBarEvent(R.string.like_song_error_msg,R.string.action_retry,this::onLikeClick));
        }
    }

    /**
     * Same flow as likeSong against the dislike endpoint, handled by DislikeCallback, with a retry
     * that calls dislike().
     */
    private void dislikeSong(final WebRadios curRadio,final Metadata curMetadata) {
        final MTSAPI mtsapi = ApiClient.create(MTSAPI.class)
                .baseUrl(context.getString(R.string.mts_api));
        try {
            final String sg = URLEncoder.encode(curMetadata.getSg(), "utf-8");
            final String artistEncoded = URLEncoder.encode(curMetadata.getArtistName(), "utf-8");
            final String titleEncoded = URLEncoder.encode(curMetadata.getTitle(), "utf-8");
            mtsapi.dislike(context.getString(R.string.mts_api_key),
                    context.getResources().getInteger(R.integer.mts_api_version) >= 2 ? context.getResources().getInteger(R.integer.mts_api_version) : null,
                    curRadio.getRadioId(), sg, artistEncoded, titleEncoded, new DislikeCallback(this, curMetadata));
        }
        catch(UnsupportedEncodingException e) {
            BaseApplication.getEventBus().post(new SnackBarEvent(R.string.dislike_song_error_msg,R.string.action_retry,this::onDislikeClick));

        }
    }

    /**
     * @return The single instance of the PlayerManager.
     */
    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * Returns the current playing item (provide access to token, url...)
     *
     * @return the playing item.
     */
    public PlayingItem getPlayingItem() {
        return playingItem;
    }

    /**
     * Seeks on the cast device when connected; otherwise sends the position to NRJPlayerService
     * under "action_seekto_position".
     */
    public void seekTo(int position) {
        if(CastManager.getInstance().isConnected()){
            CastManager.getInstance().seekTo(position);
        }
        else {
            Intent i = new Intent(context, NRJPlayerService.class);
            i.setAction("action_seekto");
            i.putExtra("action_seekto_position", position);
            context.startService(i);
        }

    }

    public void startCountDown(long time) {
        // The timer is static, so only one countdown exists, and a new call cancels the old one
        // before replacing it. The 10 is the tick interval.
        cancelTimer();
        countDownTimer = new CountDownTimer(this,time,10);
        countDownTimer.start();
    }

    /**
     * Must run before any method that builds an Intent, because context is null until then. It
     * creates the private bus, hands it to NetworkEvents, and registers this object on it so
     * onConnectivityChanged and onWifiSignalStrengthChanged receive network events. Both objects
     * are recorded in registeredObjects for release.
     */
    public void register(final Context c) {
        context = c;
        bus = new Bus(); // message bus, in order to receive messages
        networkEvents = new NetworkEvents(context, createBusWrapper(bus));
        bus.register(this); // register ourselves for network events
        registeredObjects.add(bus);
        networkEvents.register();
        registeredObjects.add(networkEvents);
    }

    void onDislikeClick(View view) {
        dislike();
    }   
    
    /**
     * Ignores a listener that is already in the list, so each registered listener is called once
     * per position update.
     */
    public void addListener(PlayerListener listener) {
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public void play(Media m) {
        playWithRadios(m,null);
    }

    /**
     * Keeps the given radio list for skipping; playMedia keeps it only when it is non-empty.
     */
    public void playWithRadios(Media m,final ArrayList<WebRadios> w) {
        playMedia(m,false,w);
    }

    /**
     * Resets per-media state and starts playback for m. The order matters: metadata retrieval for
     * the old radio is stopped first, while currentMedia and playlistPosition still describe that
     * radio, so getRemainingStreams computes the old stream count. Replaying the same media keeps
     * playlistPosition and leaves retrieval running; a different media clears playlistPosition.
     */
    public void playMedia(Media m, boolean autoPlay,final ArrayList<WebRadios> w) {
        this.autoPlay = autoPlay;
        if ((currentMedia != null) && (currentMedia instanceof WebRadios) && !currentMedia.equals(m)) {
            MetadatasService.stopRetrieving(((WebRadios)currentMedia).getRadioId(), getRemainingStreams());
        }
        // Any open analytics session is closed before a new media starts, so each session covers
        // one media.
        if (sessionTracker != null) {
            sessionTracker.endSession();
            sessionTracker = null;
        }
        playerState = PlaybackStateCompat.STATE_STOPPED;
        if (currentMedia == null || !currentMedia.equals(m)) {
            playlistPosition = null;
        }
        currentMedia = m;
        position = 0;
        duration = 0;
        retryCount = 0;
        playingItem = null;
        currentSong = null;
        // Listeners are told about the change before the media-specific branch runs and before
        // anything plays.
        BaseApplication.getEventBus().post(new MediaChangeEvent());
        onPlayStarting();
        radioList =null;
        if (currentMedia instanceof WebRadios) {
            if (w != null && w.size() > 0) radioList = w;
            if (autoPlay) BaseApplication.setCurrentWebRadio((WebRadios)currentMedia);
            // The session starts with duration 0, since duration was just reset;
            // onPlayingProgressEvent starts a new session with the real duration if this one has
            // been ended.
            sessionTracker = Tracker.getInstance().startSession(m,"AUDIO_PLAY",getDuration()/1000);
            // A color of -1 means the radio has no own color, so the default main color is used.
            if (((WebRadios) currentMedia).getColor() != -1) {
                BaseApplication.setMainColor(((WebRadios) currentMedia).getColor());
            } else {
                BaseApplication.setMainColor(BaseApplication.getDefaultColor());
            }
            // A radio with a next-stream list starts at index 0 unless a kept position exists.
            if (playlistPosition == null && ((WebRadios) currentMedia).hasNext()){
                playlistPosition = 0;
            }
            PrefsManager.getInstance(context).setLastListenedRadio(((WebRadios) currentMedia).getRadioId());
            playRadio((WebRadios) currentMedia,playlistPosition);
        } else if (m instanceof PodcastEpisode) {
            BaseApplication.setMainColor(ContextCompat.getColor(context,R.color.podcasts_color));
            playPodcastEpisode((PodcastEpisode)m);
        } else if (m instanceof Mixtape) {
            // A mixtape takes the color of its radio when that radio is known, otherwise the
            // podcast color.
            final WebRadios currentRadio = BaseApplication.getWebRadioById(((Mixtape)m).getRadioId());
            if (currentRadio != null) {
                BaseApplication.setMainColor(currentRadio.getColor());
            }
            else {
                BaseApplication.setMainColor(ContextCompat.getColor(context,R.color.podcasts_color));
            }
            playMixtape((Mixtape)m);
        }
    }

    public void checkMetadataChanged(final WebRadios currentRadio,final Metadata currentMetadata) {
        if (PrefsManager.getInstance(getContext()).isFacebook() &&
                BaseApplication.hasPublishPermission() && currentMetadata != null && currentMetadata.getSg().length() == 0) {
        }
    }

    /**
     * Replays currentMedia through playMedia; because m equals currentMedia there, the playlist
     * position is kept. Nothing happens when no media is set.
     */
    public void playCurrent(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (currentMedia != null) {
            playCurrentWithRadios(autoPlay,null);
        }
    }

    public void playCurrentWithRadios(boolean autoPlay,final ArrayList<WebRadios> radios) {
        this.autoPlay = autoPlay;
        if (currentMedia != null) {
            playMedia(currentMedia, autoPlay,radios);
        }
    }

    /**
     * Number of next-AAC URLs from playlistPosition to the end of the list; for example, a list of
     * 3 at position 0 gives 3 and at position 2 gives 1. Returns null when the media is not a
     * radio with next URLs or when playlistPosition is null. Metadata retrieval is keyed by radio
     * id and this value.
     */
    public Integer getRemainingStreams() {
        if ((currentMedia instanceof WebRadios) && ((WebRadios) currentMedia).hasNext() &&
                ((WebRadios) currentMedia).getNextAACURLs() != null && playlistPosition != null) {
            return ((WebRadios) currentMedia).getNextAACURLs().size() - playlistPosition;
        }
        return null;
    }

    void onLikeClick(View view) {
        like();
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * @link #playCurrent(boolean)
     */
    public void setCurrentMedia(Media m) {
        currentMedia = m;
    }

    /**
     * Pauses the current media if it is playing, sends the bundled jingle resource, whose id is
     * passed as the source string, and then replays the paused media through reloadCurrent.
     */
    public void playJingle() {
        boolean paused = false;
        if ((currentMedia != null) && (playerState == PlaybackStateCompat.STATE_PLAYING)) {
            pause();
            paused = true;
        }
        final MediaMetadataCompat metadataCompat = buildJingleMetadata(String.valueOf(R.raw.inklink5sec));
        sendPlayerAction("action_play",metadataCompat);
        if (paused) {
            reloadCurrent();
        }
    }

    /**
     * Moves a radio with a next-stream list to its next stream. The position cycles null, 0, 1, up
     * to the last index, then back to null; for a list of 2 that is null, 0, 1, null. Retrieval
     * for the old stream is stopped before the position changes so getRemainingStreams still
     * matches it.
     */
    public void nextStream() {
        if ((currentMedia instanceof WebRadios) && ((WebRadios) currentMedia).hasNext()) {
            final WebRadios radio = (WebRadios) currentMedia;
            MetadatasService.stopRetrieving(((WebRadios)currentMedia).getRadioId(), getRemainingStreams());
            if (playlistPosition == null) {
                playlistPosition=0;
            } else {
                if (playlistPosition == ((WebRadios) currentMedia).getNextAACURLs().size() - 1) {
                    playlistPosition = null;
                } else {
                    playlistPosition ++;
                }
            }
            playRadio(radio,playlistPosition);
            BaseApplication.getEventBus().post(new MediaChangeEvent());
        }
    }

    @Subscribe
    public void displayOblenoAd(final OblenoEvent argEvent) {
        // Stores the event's item only when the event asks for an ad to be displayed; other events
        // leave adItem unchanged.
        if (argEvent.isDisplayAd()) adItem = argEvent.metadataItem;
    }

    /**
     * Pause the current media
     */
    public void pause() {
        // On the local player a radio gets "action_stop" rather than "action_pause", while
        // podcasts and mixtapes are paused.
        if(CastManager.getInstance().isConnected()){
            CastManager.getInstance().pause();
        }
        else{
            Intent i=new Intent(context, NRJPlayerService.class);
            if (currentMedia instanceof WebRadios) {
                i.setAction("action_stop");
            } else {
                i.setAction("action_pause");
            }
            context.startService(i);
        }
        BaseApplication.getEventBus().post(new OblenoEvent(false));
    }

    /**
     * Connect to the current media
     */
    public void reloadCurrent() {
        // Reconnects to currentMedia without auto-play; used after a jingle and when the network
        // comes back.
        playCurrent(false);
    }

    public void onResume() {

    }

    /**
     * Do whatever needs to be done when a it is starting to be played
     */
    protected void onPlayStarting() {
    }

    /**
     * @return true if the current item is being played
     */
    public boolean isPlaying() {
        if (playerState == PlaybackStateCompat.STATE_PLAYING) return true;
        return false;
    }

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Both flags read the playingItem last built for the current radio and are false when there is
     * none.
     */
    public boolean isHd() {
        if (playingItem != null && playingItem.isHD()) return true;
        return false;
    }

    public boolean isGeo() {
        if (playingItem != null && playingItem.isGeo()) return true;
        return false;
    }

    /**
     * Looks up the current song from the radio's cached playlist for the current stream, records
     * the button press, sends the like and then posts to the feed, which returns early without
     * publish permission. Non-radio media do nothing.
     */
    public void like() {
        if (currentMedia instanceof WebRadios) {
            final WebRadios currentRadio = (WebRadios)currentMedia;
            // getPlaylist is dereferenced directly, so there must be a playlist for this radio and
            // stream.
            final Metadata m = MetadatasService.getPlaylist(currentRadio.getRadioId(), getRemainingStreams()).getCurrentMetadata();
            if (m != null) {
                Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_button_pressed).label(context.getString(R.string.ga_label_id_like));
                likeSong(currentRadio,m);
                postToFacebook(currentRadio,m);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Unregisters the network listener and the private bus only when register recorded them, then
     * stops playback: the cast session is stopped and disconnected, otherwise the player service
     * receives "action_kill".
     */
    public void release() {
        if (networkEvents != null && registeredObjects.contains(networkEvents)) {
            networkEvents.unregister();
            registeredObjects.remove(networkEvents);
        }
        if (bus != null && registeredObjects.contains(bus)) {
            bus.unregister(this);
            registeredObjects.remove(bus);
        }
        if(CastManager.getInstance().isConnected()){
            CastManager.getInstance().stop();
            CastManager.getInstance().disconnect();
        }
        else{
            Intent i=new Intent(context, NRJPlayerService.class);
            i.setAction("action_kill");
            context.startService(i);
        }
        BaseApplication.getEventBus().post(new OblenoEvent(false));
    }

    /**
     * Plays the item after the current one, wrapping to the first at the end, and records a
     * forward-button analytics event even when nothing matched.
     */
    public void skipToNext() {
        if (currentMedia instanceof WebRadios) {
            ArrayList<WebRadios> radios;
            // Radios come from radioList when one was given, otherwise from the application's
            // list; passing the list on to playWithRadios keeps it for the next skip.
            if (radioList != null) radios = radioList;
            else radios = BaseApplication.getWebRadioList();
            if (radios != null) {
                for (int i = 0; i < radios.size(); i++) {
                    final WebRadios r = radios.get(i);
                    // The current radio is found by case-insensitive name; for example, with 3
                    // radios and the current one at index 2, next becomes 3, which is past the
                    // end, so index 0 plays.
                    if (r.getName() != null && ((WebRadios) currentMedia).getName() != null &&
                            r.getName().equalsIgnoreCase(((WebRadios) currentMedia).getName())) {
                        int next = i + 1;
                        if (next > radios.size() - 1) next = 0;
                        playWithRadios(radios.get(next),radios);
                        break;
                    }
                }
            }
        }
        else if (currentMedia instanceof PodcastEpisode){
            final ArrayList<PodcastEpisode> episodes = ((PodcastEpisode)currentMedia).getPodcast().getEpisodes();
            if (episodes != null && episodes.size() > 0) {
                // If the episode is not in the list, indexOf gives -1 and next becomes 0, so the
                // first episode plays.
                int next = episodes.indexOf(currentMedia) + 1;
                if (next > episodes.size() - 1) next = 0;
                final PodcastEpisode n = episodes.get(next);
                // The next episode is given the current podcast before playing, since
                // buildPodcastMetadata reads the podcast title and picture.
                n.setPodcast(((PodcastEpisode) currentMedia).getPodcast());
                play(n);
            }
        }
        else if (currentMedia instanceof Mixtape){
            final ArrayList<Mixtape> mixtapes = PrefsManager.getInstance(context).getMixtapes();
            if (mixtapes != null && mixtapes.size() > 0) {
                int next = 0;
                // Mixtapes are matched by local URL and the last match wins; with no match next
                // stays 0 and becomes 1, so with 3 mixtapes the second one plays.
                for (int i = 0; i < mixtapes.size();i++) {
                    if (mixtapes.get(i).getLocalUrl().equals(((Mixtape)currentMedia).getLocalUrl())) {
                        next = i;
                    }
                }
                next += 1;
                if (next > mixtapes.size() - 1) next = 0;
                final Mixtape n = mixtapes.get(next);
                play(n);
            }
        }
        Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_button_pressed).label(context.getString(R.string.ga_label_id_forward));

    }

    /**
     * Mirror of skipToNext that wraps from the first item to the last and records a
     * backward-button event.
     */
    public void skipToPrevious() {
        if (currentMedia instanceof WebRadios) {
            ArrayList<WebRadios> radios;
            if (radioList != null) radios = radioList;
            else radios = BaseApplication.getWebRadioList();
            // Unlike skipToNext, the list and the names are used without null checks, so radios
            // must be non-null here.
            for (int i = 0; i < radios.size();i++) {
                final WebRadios r = radios.get(i);
                if (r.getName().equalsIgnoreCase(((WebRadios)currentMedia).getName())) {
                    int next = i - 1;
                    if (next < 0) next = radios.size() - 1;
                    playWithRadios(radios.get(next),radios);
                    break;
                }
            }
        }
        else if (currentMedia instanceof PodcastEpisode){
            final ArrayList<PodcastEpisode> episodes = ((PodcastEpisode)currentMedia).getPodcast().getEpisodes();
            if (episodes != null && episodes.size() > 0) {
                // An episode not found in the list gives -2, which wraps to the last episode.
                int next = episodes.indexOf(currentMedia) - 1;
                if (next < 0) next = episodes.size() - 1;
                final PodcastEpisode n = episodes.get(next);
                n.setPodcast(((PodcastEpisode)currentMedia).getPodcast());
                play(n);
            }
        }
        else if (currentMedia instanceof Mixtape){
            final ArrayList<Mixtape> mixtapes = PrefsManager.getInstance(context).getMixtapes();
            if (mixtapes != null && mixtapes.size() > 0) {
                int next = 0;
                for (int i = 0; i < mixtapes.size();i++) {
                    if (mixtapes.get(i).getLocalUrl().equals(((Mixtape)currentMedia).getLocalUrl())) {
                        next = i;
                    }
                }
                // With no matching mixtape next goes from 0 to -1, so the last mixtape plays.
                next -= 1;
                if (next < 0) next = mixtapes.size() - 1;
                final Mixtape n = mixtapes.get(next);
                play(n);
            }
        }
        Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_button_pressed).label(context.getString(R.string.ga_label_id_backward));
    }

    public Media getCurrentMedia() {
        return currentMedia;
    }

    @Subscribe
    public void onConnectivityChanged(final ConnectivityChanged argEvent) {
        // Reloads only on a change from OFFLINE to any other status, and only when a media is set
        // and the player is paused, stopped or in error. The status starts as UNKNOWN, so the
        // first event never triggers a reload.
        if ((connectivityStatus == ConnectivityStatus.OFFLINE) && (argEvent.getConnectivityStatus() != ConnectivityStatus.OFFLINE)) {
            if ((getCurrentMedia() != null) && ((getPlayerState() == PlaybackStateCompat.STATE_PAUSED) ||
                    (getPlayerState() == PlaybackStateCompat.STATE_STOPPED) || (getPlayerState() == PlaybackStateCompat.STATE_ERROR))) {
                reloadCurrent();
            }
        }
        // The new status is stored after the check so the next event compares against it.
        connectivityStatus = argEvent.getConnectivityStatus();
    }

    @Subscribe
    public void onIcyMetadataFoundEvent(final IcyMetadataFoundEvent argEvent) {
        // Broadcasts the retrieving-playlist start action addressed to MetadatasService when the
        // stream reports ICY metadata.
        final Intent i = new Intent(context,MetadatasService.class);
        i.setAction("fr.synonia.nrj.services.action.retrieving_playlist_action_start");
        context.sendBroadcast(i);
    }

    @Subscribe
    public void onPlayerFallBackEvent(final PlayerFallBackEvent argEvent) {
        retryPlayRadio();
    }

    @Subscribe
    public void onPlayingCompletionEvent(final PlayingCompletionEvent argEvent) {
        // When a podcast episode ends, its position is reset to 0 and pushed to the listeners,
        // playback is stopped and the episode is marked read.
        if (currentMedia instanceof PodcastEpisode) {
            position = 0;
            if (listeners != null && listeners.size() > 0) {
                for (PlayerListener listener : listeners)
                    if (listener != null) listener.onPositionChanged(position);
            }
            stopService();
            PrefsManager.getInstance(context).markEpisodeRead((PodcastEpisode)currentMedia);
        }
        // A finished mixtape gets the same reset and stop, without read tracking.
        if (currentMedia instanceof Mixtape) {
            position = 0;
            if (listeners != null && listeners.size() > 0) {
                for (PlayerListener listener : listeners)
                    if (listener != null) listener.onPositionChanged(position);
            }
            stopService();
        }
    }

    @Subscribe
    public void onPlayingEvent(final PlayingEvent argEvent) {
        // The reported state is stored first so that isPlaying, used in the event posted below,
        // reflects it.
        playerState = argEvent.getState();
        if (playerState == PlaybackStateCompat.STATE_BUFFERING) {
        }
        if (playerState == PlaybackStateCompat.STATE_CONNECTING) {
        }
        if (playerState == PlaybackStateCompat.STATE_ERROR) {
        }
        if (playerState == PlaybackStateCompat.STATE_FAST_FORWARDING) {
        }
        if (playerState == PlaybackStateCompat.STATE_NONE) {
        }
        // Pausing or stopping ends the analytics session; onPlayingProgressEvent opens a new one
        // once progress is reported while playing.
        if (playerState == PlaybackStateCompat.STATE_PAUSED) {
            if (getCurrentMedia() != null && sessionTracker != null) {
                sessionTracker.endSession();
                sessionTracker = null;
            }
        }
        if (playerState == PlaybackStateCompat.STATE_PLAYING) {
        }
        if (playerState == PlaybackStateCompat.STATE_REWINDING) {
        }
        if (playerState == PlaybackStateCompat.STATE_STOPPED) {
            if (getCurrentMedia() != null && sessionTracker != null) {
                sessionTracker.endSession();
                sessionTracker = null;
            }
        }
        if (playerState == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
        }
        if (playerState == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS) {
        }
        // Posted for every state event, so subscribers receive repeated values as well as changes.
        BaseApplication.getEventBus().post(new PlayingStateChangeEvent(isPlaying()));
    }

    @Subscribe
    public void onPlayingProgressEvent(final PlayingProgressEvent argEvent) {
        // Progress is ignored unless the state is STATE_PLAYING, so position and duration keep the
        // values from the last playing moment.
        if (playerState == PlaybackStateCompat.STATE_PLAYING) {
            if (sessionTracker == null) {
                // Reopens a session ended by a pause or stop, this time with the reported duration
                // in seconds.
                sessionTracker = Tracker.getInstance().startSession(currentMedia,"AUDIO_PLAY",argEvent.getDuration()/1000);
            }
            duration = argEvent.getDuration();
            position = argEvent.getPosition();
            if (listeners != null && listeners.size() > 0) {
                for (PlayerListener listener : listeners)
                    if (listener != null) {
                        listener.onPositionChanged(position);
                        // The song check sits inside the listener loop, so it runs only when at
                        // least one listener is registered. After the first listener sets
                        // currentSong, later iterations see the same title and send nothing more.
                        if (currentMedia instanceof Mixtape) {
                            MixtapeSong s = ((Mixtape)currentMedia).getCurrentSong(position/1000);
                            if (s != null) {
                                // A refresh is sent only when the song title at the current second
                                // differs from the last one, which updates the player's metadata
                                // once per song.
                                if (currentSong == null || (currentSong != null && !currentSong.getTitle().equals(s.getTitle()))) {
                                    currentSong = s;
                                    sendPlayerAction("action_refresh",buildMixtapeMetadata((Mixtape)currentMedia));
                                }
                            }
                        }
                    }
            }
        }
    }

    @Subscribe
    public void onPlaylistChangedEvent(final PlaylistChangedEvent argEvent) {
        // Acts only on a playlist whose id matches the current radio: its geo id when the radio is
        // premium and has a geo id other than -1, otherwise its radio id. For example, a premium
        // radio with geo id 12 accepts playlist 12.
        if (currentMedia instanceof WebRadios) {
            int id;
            if (((WebRadios) currentMedia).isPremium() && ((WebRadios)currentMedia).getGeoId() != -1) {
                id = ((WebRadios) currentMedia).getGeoId();
            } else {
                id = ((WebRadios) currentMedia).getRadioId();
            }
            if (argEvent.getPlaylist() != null && argEvent.getPlaylist().getId() == id) {
                final Metadata curMetadata = argEvent.getPlaylist().getCurrentMetadata();
                // checkMetadataChanged runs only when the song identifier differs from the last
                // one handled; a null identifier is skipped.
                if (curMetadata != null && curMetadata.getSg() != null && !curMetadata.getSg().equals(lastMetadataSg)) {
                    checkMetadataChanged((WebRadios) currentMedia, curMetadata);
                    lastMetadataSg = curMetadata.getSg();
                }
                // Metadata is rebuilt and pushed on every matching event, even when the song is
                // unchanged, to the cast device if connected or to the player service.
                final MediaMetadataCompat mediaMetadataCompat = buildRadioMetadata(curMetadata);
                if (mediaMetadataCompat != null) {
                    if (CastManager.getInstance().isConnected()) {
                        CastManager.getInstance().updateMetadata(mediaMetadataCompat);
                    } else {
                        sendPlayerAction("action_refresh", mediaMetadataCompat);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onSkipToNextEvent(final SkipToNextEvent argEvent) {
        skipToNext();
    }

    @Subscribe
    public void onSkipToPreviousEvent(final SkipToPreviousEvent argEvent) {
        skipToPrevious();
    }

    @Subscribe
    public void onWifiSignalStrengthChanged(final WifiSignalStrengthChanged argEvent) {

    }

    /**
     * Same lookup as like, sending a dislike without a feed post.
     */
    public void dislike() {
        if (currentMedia instanceof WebRadios) {
            final WebRadios currentRadio = (WebRadios)currentMedia;
            final Metadata m = MetadatasService.getPlaylist(currentRadio.getRadioId(), getRemainingStreams()).getCurrentMetadata();
            if (m != null) {
                Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_button_pressed).label(context.getString(R.string.ga_label_id_dislike));
                dislikeSong(currentRadio, m);
            }
        }
    }

    /**
     * Cancels and clears the single static countdown; safe to call when none exists, and
     * startCountDown relies on it before creating a new one.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reports only whether the static field is set; it turns false after cancelTimer.
     */
    public boolean isTimerRunning() {
        if (countDownTimer != null) {
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Returns the current song from the cached playlist of the current radio and stream, or null
     * for non-radio media. The playlist itself is dereferenced, so one must exist for that radio.
     */
    public Metadata getCurrentMetadata() {
        if (currentMedia instanceof WebRadios) {
            return MetadatasService.getPlaylist(((WebRadios) currentMedia).getRadioId(), getRemainingStreams()).getCurrentMetadata();
        }
        return null;
    }

    /**
     * Stops rather than pauses: the cast device is stopped, otherwise the player service receives
     * "action_stop". Used when a podcast or mixtape finishes.
     */
    public void stopService() {
        if (CastManager.getInstance().isConnected()) {
            CastManager.getInstance().stop();
        }
        else {
            Intent i=new Intent(context, NRJPlayerService.class);
            i.setAction("action_stop");
            context.startService(i);
        }
        BaseApplication.getEventBus().post(new OblenoEvent(false));
    }

    public int getPlayerState() {
        return playerState;
    }
}
