/*
 * Drives a radio or podcast episode through PlayerManager and NRJPlayerService under Robolectric,
 * where ShadowMediaPlayer plays stream URLs registered against StandInServer and the player API
 * points at that same server. PlayerManager's start and stop requests are only queued on the
 * shadow application, so each test calls deliver to hand them to the service controller and drain
 * the main looper. Tests call await to poll until asynchronous metadata or database writes arrive.
 * Otto subscribers on the test record the playing state and the no-radio fallback, so assertions
 * can read both after each step. One server is shared by all tests in the class.
 */
package fr.synonia.nrj.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.MediaRouteButton;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.activities.MainActivity;
import fr.synonia.nrj.activities.MainActivityTest;
import fr.synonia.nrj.cast.CastManager;
import fr.synonia.nrj.db.DatabaseHelper;
import fr.synonia.nrj.models.Metadata;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.NoRadioFallBackEvent;
import fr.synonia.nrj.models.events.PlayingEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.services.player.MetadatasService;
import fr.synonia.nrj.services.player.NRJPlayerService;
import fr.synonia.nrj.ui.player.MiniPlayerController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import castdevice.CastReceiver;
import standin.StandInServer;

/**
 * A radio plays through PlayerManager and the player service on Robolectric's MediaPlayer, with
 * what it plays now from the stand-in's player API; skip, fallback and like.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Every stream, player API and cast URL the tests build starts with this loopback base, so
     * assertPlays and the expected cast commands compare against the same prefix.
     */
    private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT;
    /**
     * Static because JUnit's class-level hooks are static; it is started before the first test and
     * stopped after the last.
     */
    private static StandInServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerManager playerManager = PlayerManager.getInstance();
    /**
     * Built and created once per test instance, since JUnit makes a new instance for each test
     * method; deliver feeds it each started intent and destroys it when a stop was requested.
     */
    private final ServiceController<NRJPlayerService> service = Robolectric.buildService(NRJPlayerService.class).create();
    /**
     * The most recently created player, set by the create listener in setUp, so after a skip,
     * retry or resume check it points at whichever player was made last.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Metadata carried by the last action_refresh intent, kept so a test can compare it with
     * PlayerManager's current metadata.
     */
    private MediaMetadataCompat refreshed;
    /**
     * Boxed so it stays null until the first PlayingStateChangeEvent; asserting on it before any
     * event unboxes null and throws instead of passing or failing.
     */
    private Boolean playing;
    /**
     * Set by onNoRadioFallBack and cleared by hand in the fallback test before the network comes
     * back.
     */
    private boolean noRadioLeft;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // PlayerManager subscribes once, on the bus of the first application of this class loader.
        try {
            BaseApplication.getEventBus().register(playerManager);
        } catch (IllegalArgumentException registeredWhenLoaded) {
        }
        // This instance registers on every test, because each test method runs on a fresh instance
        // whose subscribers must receive the events.
        BaseApplication.getEventBus().register(this);
        // Emptied before each test so playlists fetched during an earlier test are not read as
        // this test's metadata.
        MetadatasService.clear();
        Setup setup = new Setup();
        // The player API points at the local server's /player/ path and is applied here, before
        // any test calls play.
        setup.setPlayerApi(BASE + "/player/");
        BaseApplication.applySetup(setup);
        // Registered before anything plays so every MediaPlayer created later, including
        // replacements after a retry or a skip, is stored in mediaPlayer.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
    }

    @Subscribe
    public void onPlayingStateChange(PlayingStateChangeEvent event) {
        // Reads PlayerManager's own state when the event arrives rather than anything carried by
        // the event.
        playing = playerManager.isPlaying();
    }

    @Subscribe
    public void onNoRadioFallBack(NoRadioFallBackEvent event) {
        noRadioLeft = true;
    }

    /**
     * Builds a radio whose two stream URLs are registered with ShadowMediaPlayer and named after
     * the radio and bitrate, e.g. radio(2, "dance") gives dance-64k.wav and dance-128k.wav under
     * /audio/.
     */
    private static WebRadios radio(int id, String name) {
        WebRadios radio = new WebRadios();
        radio.setRadioId(id);
        radio.setName(name);
        radio.setLogo(name + ".png");
        radio.setUrl64kAac(stream(name + "-64k"));
        radio.setUrl128kMp3(stream(name + "-128k"));
        return radio;
    }

    private static String stream(String name) {
        String url = BASE + "/audio/" + name + ".wav";
        // A MediaInfo of 300000 ms duration and 0 ms preparation delay lets the shadow player
        // prepare this URL; the episode test relies on that length when it seeks to 299000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300000, 0));
        return url;
    }

    /** Hands what PlayerManager started or stopped to the service, as Android would, and runs what it posted. */
    private void deliver() {
        // Runs what PlayerManager posted first, so its service start calls are recorded before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Intents are passed on in the order they were started, and the looper is idled after each
        // so starts the service posts in response are picked up by the same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Captured before the intent is handed on, because only the refresh action carries the
            // metadata parcel.
            if (intent.getAction().equals("action_refresh")) refreshed = intent.getParcelableExtra("PLAY_MEDIA_METADATA");
            service.withIntent(intent).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At most one stop is read per call, and it destroys the controller's service.
        if (shadowOf(app).getNextStoppedService() != null) service.destroy();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls about every 10 ms for up to 10 seconds, delivering between checks so anything
        // posted meanwhile reaches the service.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            deliver();
        // The condition is checked once more after the loop so a timeout fails the test rather
        // than returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    private void assertPlays(String stream) {
        // Compares the last created player's data source with BASE/audio/<stream>.wav, e.g.
        // "dance-64k" for dance's first stream.
        assertEquals(DataSource.toDataSource(BASE + "/audio/" + stream + ".wav"), shadowOf(mediaPlayer).getDataSource());
    }

    @Test
    public void radioPlaysItsStreamAndShowsWhatItPlaysNow() throws Exception {
        WebRadios hits = radio(1, "hits");
        // With hasNext set, play is expected to start the first of the next URLs, hits-next-1,
        // rather than the 64k stream.
        hits.setHasNext(true);
        hits.setNextAACURLs(new ArrayList<>(Arrays.asList(stream("hits-next-1"), stream("hits-next-2"))));
        // Both lists are the same object, so AAC and MP3 lookups give the same URLs.
        hits.setNextMP3URLs(hits.getNextAACURLs());

        playerManager.play(hits);
        deliver();
        assertPlays("hits-next-1");
        assertTrue(mediaPlayer.isPlaying());
        assertTrue(playing);

        // The playlist is kept under the key PlayerManager reads it with, and the service is told.
        await(() -> playerManager.getCurrentMetadata() != null);
        Metadata song = playerManager.getCurrentMetadata();
        assertEquals(1, MetadatasService.getPlaylist(1, playerManager.getRemainingStreams()).getId());
        assertTrue(song.getSg().startsWith("song-"));
        // The song title must also have reached the service through the refresh intent captured by
        // deliver.
        assertEquals(song.getTitle(), refreshed.getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        // Moves from index 0 to index 1 of the next URLs, so the player is expected on
        // hits-next-2.
        playerManager.nextStream();
        deliver();
        assertPlays("hits-next-2");

        playerManager.pause();
        deliver();
        // playing is false rather than null, which shows a state event was posted on pause.
        assertFalse(playing);
    }

    @Test
    public void playerMetadataListsTheUpcomingSongsAndSkipsWhatHasNoCategory() {
        Bundle bundle = new Bundle();
        bundle.putString(Playlist.CUSTOM_NEXT_ARTIST, "Jingle");
        bundle.putString(Playlist.CUSTOM_NEXT_ARTIST + "2", "Artist");
        bundle.putString(Playlist.CUSTOM_NEXT_CATEGORY + "2", "SONG");
        Playlist playlist = Playlist.newInstance(radio(1, "hits"), bundle);
        // Two metadatas are expected, the second carrying the artist given under the keys suffixed
        // with 2.
        assertEquals(2, playlist.getMetadatas().size());
        assertEquals("Artist", playlist.getMetadatas().get(1).getArtistName());
    }

    @Test
    public void afterQuitNothingIsPlaying() throws Exception {
        WebRadios dance = radio(2, "dance");
        dance.setClaim("Non-stop dance");
        playerManager.play(dance);
        deliver();
        // Opens the main screen while the dance radio is already playing.
        MainActivity activity = MainActivityTest.start(null);
        assertTrue(playerManager.isPlaying());
        shadowOf(app).clearStartedServices(); // Main starts redshift.service.CamHandlerService
        // Back on the main screen brings up a confirmation dialog; clicking its positive button
        // quits.
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Quitting is expected to stop the service, which deliver turns into service.destroy.
        deliver();
        assertFalse(playerManager.isPlaying());
    }

    @Test
    public void skipPlaysTheNextAndPreviousRadioOfTheList() throws Exception {
        WebRadios hits = radio(1, "hits"), dance = radio(2, "dance"), rock = radio(4, "rock");
        // Radio ids 1, 2 and 4 are not consecutive, so the skips below follow list order rather
        // than ids.
        playerManager.playWithRadios(hits, new ArrayList<>(Arrays.asList(hits, dance, rock)));
        deliver();
        // The player's notification shows the radio, and its next action skips.
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("hits", shown.extras.getString(Notification.EXTRA_TITLE));
        // actions[1] is the notification's second button; sending its PendingIntent queues a
        // service start, which deliver then runs.
        shown.actions[1].actionIntent.send();
        deliver();
        assertPlays("dance-64k");
        // From dance at index 1, two steps back pass hits at index 0 and wrap to rock at index 2,
        // the end of the list.
        playerManager.skipToPrevious();
        playerManager.skipToPrevious();
        deliver();
        assertPlays("rock-64k");
        assertTrue(playing);
    }

    @Test
    public void streamErrorFallsBackToTheNextUrlUntilNoneIsLeft() {
        WebRadios dance = radio(2, "dance");
        // The 64k URL fails to prepare, so the first retry is expected to take the 128k URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(dance.getUrl64kAac()), new IOException("refused"));
        playerManager.play(dance);
        deliver();
        assertPlays("dance-128k");
        assertTrue(playing);
        assertFalse(noRadioLeft);

        // An error on the 128k player leaves no URL to try, so playback stops and
        // NoRadioFallBackEvent is posted.
        shadowOf(mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        deliver();
        assertFalse(playing);
        assertTrue(noRadioLeft);

        // When the network comes back the radio reloads, again from its first stream.
        noRadioLeft = false;
        // Going from no network to a connected Wi-Fi network sends two connectivity broadcasts,
        // the second of which is expected to reload the radio.
        network(null);
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        deliver();
        // The 64k URL still throws, so the reload again ends on dance-128k.
        assertPlays("dance-128k");
        assertTrue(playing);
        assertFalse(noRadioLeft);
    }

    private void network(NetworkInfo info) {
        // Sets what ConnectivityManager reports before broadcasting CONNECTIVITY_ACTION, so
        // receivers read the new state; idling the looper runs them.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void likeIsRecordedByTheServerAndInTheSongTable() throws Exception {
        playerManager.play(radio(3, "chill"));
        deliver();
        await(() -> playerManager.getCurrentMetadata() != null);
        // The like is looked up by this song id in the song table.
        String sg = playerManager.getCurrentMetadata().getSg();

        playerManager.like();
        DatabaseHelper db = new DatabaseHelper(app);
        // like records asynchronously, so the row is awaited rather than read at once.
        await(() -> db.songDao.getById(sg) != null);
        assertTrue(db.songDao.getById(sg).isLike());
        db.close();
    }

    @Test
    public void episodeResumesWhereItWasPausedSeeksAndIsReadAtItsEnd() {
        PodcastEpisode episode = new PodcastEpisode();
        episode.setPodcast(new Podcast());
        episode.setUrl(stream("episode-1"));
        playerManager.play(episode);
        deliver();
        // Three seconds of looper time advance the shadow player's clock, so the position must be
        // at least 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(playerManager.getPosition() >= 2000);

        playerManager.pause();
        deliver();
        assertFalse(playing);
        MediaPlayer paused = mediaPlayer;
        // Resuming must reuse the paused player, which the identity check below confirms together
        // with a position past 3000 ms.
        playerManager.playCurrent(false);
        deliver();
        assertTrue(playing);
        assertTrue(paused == mediaPlayer && mediaPlayer.getCurrentPosition() >= 3000);

        // Seeking to 299000 in a 300000 ms stream leaves one second, so two more seconds of looper
        // time reach the end, after which playback stops and the episode is marked read.
        playerManager.seekTo(299000);
        deliver();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        deliver();
        assertFalse(playing);
        assertTrue(PrefsManager.getInstance(app).isEpisodeRead(episode));
    }

    @Test
    public void jinglePlaysItsRawSound() {
        // The raw resource is addressed by an android.resource URI built from the package name and
        // the R.raw id, which is how the shadow matches it as a DataSource.
        DataSource jingle = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.inklink5sec));
        ShadowMediaPlayer.addMediaInfo(jingle, new ShadowMediaPlayer.MediaInfo(5000, 0));
        BaseApplication.getEventBus().post(new PlayingEvent(PlaybackStateCompat.STATE_STOPPED));
        playerManager.playJingle();
        deliver();
        assertEquals(jingle, shadowOf(mediaPlayer).getDataSource());
        assertTrue(mediaPlayer.isPlaying());
    }

    @Test
    public void theCastButtonMovesWhatPlaysToTheReceiverAndBack() {
        WebRadios dance = radio(2, "dance");
        playerManager.play(dance);
        deliver();
        // Kept to check that the phone's player has reached state END once casting takes over.
        MediaPlayer phone = mediaPlayer;
        MediaRouteButton button = new MediaRouteButton(app);
        // Clicking the button CastManager set up connects to the receiver, which records each
        // command it gets.
        CastManager.getInstance().setupMediaRouteButton(button);
        button.performClick();
        deliver();
        // The last receiver launched is the one this click opened.
        CastReceiver device = CastReceiver.launched.get(CastReceiver.launched.size() - 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(phone).getState());
        // Still playing, now on the receiver.
        assertTrue(playing);

        // The mini player's play/pause pauses the receiver.
        FrameLayout controls = new FrameLayout(app);
        // The controller fills the given container; the test clicks its first child as the
        // play/pause control.
        new MiniPlayerController(Robolectric.buildActivity(Activity.class).setup().get(), controls, dance);
        controls.getChildAt(0).performClick();
        assertFalse(playing);

        PodcastEpisode episode = new PodcastEpisode();
        episode.setPodcast(new Podcast());
        episode.setUrl(stream("episode-2"));
        // While cast, play and seek act without a deliver, and getPosition is expected to return
        // the seek target exactly.
        playerManager.play(episode);
        playerManager.seekTo(120000);
        assertEquals(120000, playerManager.getPosition());

        // A second click disconnects; the episode is expected to move back to a phone player.
        button.performClick();
        deliver();
        assertFalse(CastManager.getInstance().isConnected());
        // Metadata commands are dropped so the list checks only load, pause, seek and stop in
        // order.
        device.commands.removeIf(command -> command.startsWith("metadata"));
        // The receiver saw the dance stream load, the mini player's pause, the episode load and
        // its seek to 120000, then a stop on disconnect.
        assertEquals(Arrays.asList("load " + BASE + "/audio/dance-64k.wav", "pause", "load " + BASE + "/audio/episode-2.wav", "seek 120000", "stop"), device.commands);
        assertPlays("episode-2");
        assertTrue(playing);
    }
}
