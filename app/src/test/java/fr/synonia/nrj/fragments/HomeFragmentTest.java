/*
 * Runs HomeFragment inside MainActivity with the sw600dp qualifier, where it holds the whole
 * player, against a StandInServer kept for the class. Each test resets the shared application
 * state through MainActivityTest.forgetAppState and starts the activity through
 * MainActivityTest.start. The activity and the fragment in R.id.container are kept in fields.
 * Tests drive PlayerManager, the fragment's views, the banner's WebViewClient and the wall
 * activities. They then wait with idleUntil or advance virtual time before reading views,
 * preferences or started intents.
 */
package fr.synonia.nrj.fragments;

import static fr.synonia.nrj.activities.MainActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import com.stickyadstv.arnage.VideoActivity;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.activities.MainActivity;
import fr.synonia.nrj.activities.MainActivityTest;
import fr.synonia.nrj.activities.WallActivity;
import fr.synonia.nrj.activities.WallGenreActivity;
import fr.synonia.nrj.models.Genre;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.PlayingEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;
import standin.StandInServer;

import java.time.Duration;

/**
 * Home on a tablet, where it shows the whole player, against the running stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class HomeFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startFresh() throws Exception {
        MainActivityTest.forgetAppState();
    }

    /**
     * Set by startHome or by a test directly; JUnit creates a new instance for each test, so these
     * never carry over.
     */
    private MainActivity activity;
    private HomeFragment home;

    private void startHome() throws InterruptedException {
        activity = MainActivityTest.start(null);
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsThePlayingRadioWithItsClaimInItsColourAndTakesOneVoteKeptWhenItComesBack() throws Exception {
        startHome();
        WebRadios radio = BaseApplication.getWebRadioById(2);
        PlayerManager.getInstance().play(radio);
        // Waits until the player has metadata and the home title shows that same title, which
        // covers both the fetch and the screen update.
        idleUntil(() -> PlayerManager.getInstance().getCurrentMetadata() != null && PlayerManager.getInstance().getCurrentMetadata().getTitle().equals(home.listeningFirstTitle.getText().toString()));
        assertEquals(PlayerManager.getInstance().getCurrentMetadata().getArtistName(), home.listeningFirstArtist.getText().toString());
        assertEquals(radio.getClaim(), home.claim.getText().toString());
        // Both the claim text and its colour come from the playing radio.
        assertEquals(radio.getColor(), home.claim.getCurrentTextColor());

        home.like.performClick();
        // After a vote, both buttons are disabled.
        idleUntil(() -> !home.like.isEnabled() && !home.dislike.isEnabled());

        // Rock's song has no vote; back on Dance, its song and its vote show again.
        String song = home.listeningFirstTitle.getText().toString();
        TextView mini = activity.findViewById(R.id.mini_player_title_text_view);
        // Radio 4 is the Rock radio; the wait is for like to be enabled again and the mini player
        // to show another song.
        PlayerManager.getInstance().play(BaseApplication.getWebRadioById(4));
        idleUntil(() -> home.like.isEnabled() && !mini.getText().toString().equals(song));
        PlayerManager.getInstance().play(radio);
        idleUntil(() -> mini.getText().toString().equals(song));
        // Back on radio 2 with the same song, both buttons stay disabled, so the vote is kept for
        // that song.
        assertFalse(home.like.isEnabled() || home.dislike.isEnabled());
    }

    @Test
    public void pausedThenPlayedAgainTheSongRowComesBack() throws Exception {
        startHome();
        PlayerManager.getInstance().play(BaseApplication.getWebRadioById(2));
        // The stopped state is fed to PlayerManager directly, and one virtual second lets the view
        // change complete.
        PlayerManager.getInstance().onPlayingEvent(new PlayingEvent(PlaybackStateCompat.STATE_STOPPED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.likeLayout.getVisibility());

        PlayerManager.getInstance().onPlayingEvent(new PlayingEvent(PlaybackStateCompat.STATE_PLAYING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After playing again, the row is visible and fully opaque, and the overlay and the left
        // play/pause controls are fully transparent.
        assertEquals(View.VISIBLE, home.likeLayout.getVisibility());
        assertEquals(1f, home.likeLayout.getAlpha(), 0);
        assertEquals(0f, home.overlay.getAlpha(), 0);
        assertEquals(0f, home.playPauseControlLayoutLeft.getAlpha(), 0);
    }

    @Test
    public void nextWithoutAppInfosSkipsToTheNextRadio() throws Exception {
        startHome();
        PlayerManager.getInstance().play(BaseApplication.getWebRadioById(2));
        // With app infos null, next must still move to another radio; only "not radio 2" is
        // checked.
        BaseApplication.setAppInfos(null);
        home.next.performClick();
        assertNotEquals(2, ((WebRadios) PlayerManager.getInstance().getCurrentMedia()).getRadioId());
    }

    @Test
    public void searchShortcutOpensTheGenreWallOnceThoughTheViewIsMadeAgain() throws Exception {
        // shortcut_key 1 is the Rechercher shortcut, which opens WallGenreActivity.
        activity = MainActivityTest.start(new Intent().putExtra("shortcut_key", 1));
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(WallGenreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Detaching and reattaching rebuilds the fragment's view. No second started activity means
        // the shortcut is acted on only once.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerLinkNoAppOpensIsIgnored() throws Exception {
        startHome();
        // With checkActivities on, Robolectric throws when no activity resolves an intent.
        // Returning true for both URLs shows the client handles them without starting one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(home.marketingBannerWebView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(home.marketingBannerWebView, "tel:0102030405"));
        assertTrue(client.shouldOverrideUrlLoading(home.marketingBannerWebView, "nrj://radio/2"));
    }

    @Test
    public void shownBannerUsesUpTheMarketingCapping() throws Exception {
        startHome();
        PrefsManager.getInstance(BaseApplication.getContext()).setMarketingCapping(1);
        // With a capping of 1, one finished page load uses it up; onPageFinished is called
        // directly with a null URL.
        shadowOf(home.marketingBannerWebView).getWebViewClient().onPageFinished(home.marketingBannerWebView, null);
        assertFalse(PrefsManager.getInstance(BaseApplication.getContext()).hasMarketingCapping());
    }

    @Test
    public void favouriteAddedFromThePopupIsOnTheFavouritesPage() throws Exception {
        // A token is set before start, and it is cleared at the end together with the favourite,
        // since the preferences are shared.
        PrefsManager.getInstance(BaseApplication.getContext()).setToken("token");
        startHome();
        WebRadios radio = BaseApplication.getWebRadioById(3);
        PlayerManager.getInstance().play(radio);
        shadowOf(Looper.getMainLooper()).idle();

        home.menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content is a ListView holding a single entry, tapped at position 0.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, items.getCount());
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Page 2 holds the favourites; the played radio must be their last entry, as the very same
        // instance.
        home.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListFragment favourites = (ListFragment) home.getChildFragmentManager().getFragments().get(2);
        assertSame(radio, favourites.getListAdapter().getItem(favourites.getListAdapter().getCount() - 1));
        PrefsManager.getInstance(BaseApplication.getContext()).clearUserData();
        PrefsManager.getInstance(BaseApplication.getContext()).removeFavorite(radio);
    }

    @Test
    public void radioPickedOnTheWallPlaysWithItsGenre() throws Exception {
        startHome();
        // Calls onOptionsItemSelected with a RoboMenuItem, so no inflated menu is needed.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.fragment_home_search));
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallGenreActivity.class.getName(), wall.getComponent().getClassName());

        // Each wall activity is built from the intent started before it. Position 0 on the genre
        // wall picks Pop, and position 1 on its radio wall picks the second highlighted radio.
        Activity genres = Robolectric.buildActivity(WallGenreActivity.class).setup().get();
        ((ListView) genres.findViewById(R.id.wall_list)).performItemClick(null, 0, 0);
        Activity radios = Robolectric.buildActivity(WallActivity.class, shadowOf(genres).getNextStartedActivity()).setup().get();
        ((ListView) radios.findViewById(R.id.wall_list)).performItemClick(null, 1, 1);
        Intent picked = shadowOf(radios).getResultIntent();

        // Delivers the pick to MainActivity as the result of the wall request started from home.
        shadowOf(activity).receiveResult(wall, Activity.RESULT_OK, picked);
        Genre pop = picked.getParcelableExtra(WallActivity.EXTRA_GENRE);
        assertEquals("Pop", pop.getName());
        WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();
        // The playing radio's id equals the id of highlight 1 of Pop, matching the tapped position
        // 1.
        assertEquals(pop.getHighlightWebRadios().get(1).getWebradio(), radio.getRadioId());
    }

    @Test
    public void genreWallShowsItsTipOnce() {
        PrefsManager prefs = PrefsManager.getInstance(BaseApplication.getContext());
        prefs.setTips(true);
        Activity genres = Robolectric.buildActivity(WallGenreActivity.class).setup().get();
        // With tips on, the first genre wall shows the overlay and the next one built hides it, so
        // the tip shows once; tips are switched off again at the end.
        assertEquals(View.VISIBLE, genres.findViewById(R.id.wall_tips_overlay).getVisibility());
        genres = Robolectric.buildActivity(WallGenreActivity.class).setup().get();
        assertEquals(View.GONE, genres.findViewById(R.id.wall_tips_overlay).getVisibility());
        prefs.setTips(false);
    }

    @Test
    public void liveCardOpensTheLiveVideo() throws Exception {
        startHome();
        // The tap is sent only once the live card is fully opaque.
        idleUntil(() -> home.liveCardView.getAlpha() == 1f);
        home.liveCardView.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The videoURL extra carries the live video's URL string from BaseApplication.
        assertEquals(BaseApplication.getLiveVideo().getUrlString(), video.getStringExtra("videoURL"));
    }
}
