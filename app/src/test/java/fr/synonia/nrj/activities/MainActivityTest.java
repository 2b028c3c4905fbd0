/*
 * Starts MainActivity through Robolectric against a StandInServer kept for the class, and checks
 * the launcher screen once the application's set-up, app infos and live video have loaded. start
 * waits, via idleUntil, until those static values on BaseApplication are set. forgetAppState runs
 * before each test and clears them together with the web radios, the ad flag, the player's current
 * media and the metadata cache, so every test fetches them anew. These helpers are public static,
 * and other test classes call them too. Tests drive the drawer list, the player, dialogs,
 * shortcuts and alarms, then read views or shared singletons.
 */
package fr.synonia.nrj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.db.DatabaseHelper;
import fr.synonia.nrj.fragments.FrequenciesFragment;
import fr.synonia.nrj.fragments.HomeFragment;
import fr.synonia.nrj.models.Alarm;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeInfos;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.AppInfosEvent;
import fr.synonia.nrj.models.events.PlayingEvent;
import fr.synonia.nrj.models.events.PlayingProgressEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.services.AlarmReceiver;
import fr.synonia.nrj.services.player.MetadatasService;
import standin.StandInServer;

/**
 * The launcher activity as Android starts it, against the running stand-in server: its drawer,
 * its mini player, the quit dialog and the launcher shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The answers of the stand-in arrive on the main looper. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any idle, so one that already holds returns at once.
        // Otherwise each round idles the main looper and sleeps 10 ms, until the condition holds
        // or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more after the loop makes a timeout fail with an assertion instead of
        // returning silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the launcher activity and waits for the set-up, the app infos and the live video. */
    public static MainActivity start(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume. The fetches it triggers answer later on the main
        // looper, so their results are awaited below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // forgetAppState leaves all three values null, so this waits for all three fetches to
        // arrive.
        idleUntil(() -> BaseApplication.getSetup() != null && BaseApplication.getAppInfos() != null && BaseApplication.getLiveVideo() != null);
        // One more idle runs whatever the last answer posted, so the screen is up to date when the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Before
    public void startFresh() throws Exception {
        forgetAppState();
    }

    /** What earlier tests left in the application's static state is fetched again, as at a first start. */
    public static void forgetAppState() throws Exception {
        BaseApplication.reset();
        // The private static sSetup field is nulled by reflection, so the getSetup check in start
        // waits for a fresh set-up.
        Field setup = BaseApplication.class.getDeclaredField("sSetup");
        setup.setAccessible(true);
        setup.set(null, null);
        // Radios, the ad flag, current media and metadata are process-wide as well. They are reset
        // so one test's playback cannot show up in the next.
        BaseApplication.setWebRadios(new LinkedHashMap<>());
        BaseApplication.setAdsEnabled(false);
        PlayerManager.getInstance().setCurrentMedia(null);
        MetadatasService.clear();
    }

    /**
     * Collects each drawer entry's toString in adapter order, so a whole menu can be compared with
     * one list of titles.
     */
    private static List<String> titles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(menu.getAdapter().getItem(i).toString());
        }
        return titles;
    }

    /**
     * The fragment in R.id.container is the screen the drawer last opened.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerListsWhatAppInfosAllowAndATapShowsThatScreen() throws Exception {
        MainActivity activity = start(null);
        ListView menu = (ListView) activity.menuFragment.getView();
        // With full app infos the drawer has ten entries, and index 7 is Fréquences.
        assertEquals(Arrays.asList("Accueil", "Win tickets", "News", "Live", "Réveil", "Hors connexion", "Podcasts", "Fréquences", "Applications", "Paramètres"), titles(menu));
        assertTrue(screen(activity) instanceof HomeFragment);

        // Clicking position 7 selects Fréquences; the fragment swap is committed on the looper,
        // hence the idle.
        menu.performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof FrequenciesFragment);

        AppInfos infos = BaseApplication.getAppInfos();
        // Turning off the marketing and podcasts flags on the shared AppInfos and posting
        // AppInfosEvent rebuilds the drawer without Win tickets and Podcasts.
        infos.setMarketingMenu(false);
        infos.setPodcastsMenu(false);
        BaseApplication.getEventBus().post(new AppInfosEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Accueil", "News", "Live", "Réveil", "Hors connexion", "Fréquences", "Applications", "Paramètres"), titles(menu));
        // The check follows the entry: Fréquences moves from position 7 to position 5 and stays
        // checked.
        assertEquals("Fréquences", menu.getItemAtPosition(menu.getCheckedItemPosition()).toString());
    }

    @Test
    public void sleepTimerItemLeavesTheToolbarWithTheAlarmScreen() throws Exception {
        MainActivity activity = start(null);
        ListView menu = (ListView) activity.menuFragment.getView();
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Position 4 is Réveil, the alarm screen, which adds the sleep timer item titled Minuteur
        // to the toolbar.
        menu.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Minuteur", toolbar.getMenu().findItem(R.id.menu_sleep).getTitle());

        menu.performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving for Fréquences (position 7) removes that item, so findItem returns null.
        assertNull(toolbar.getMenu().findItem(R.id.menu_sleep));
    }

    @Test
    public void miniPlayerShowsThePlayingRadiosSong() throws Exception {
        MainActivity activity = start(null);
        // The mini player title stays empty until radio 2's metadata has been fetched and shown.
        PlayerManager.getInstance().play(BaseApplication.getWebRadioById(2));
        TextView title = activity.findViewById(R.id.mini_player_title_text_view);
        idleUntil(() -> title.length() > 0);
        // Title and artist are compared with the player's current metadata, not with fixed
        // strings.
        assertEquals(PlayerManager.getInstance().getCurrentMetadata().getTitle(), title.getText().toString());
        assertEquals(PlayerManager.getInstance().getCurrentMetadata().getArtistName(), ((TextView) activity.findViewById(R.id.mini_player_sub_title_text_view)).getText().toString());
    }

    @Test
    public void miniPlayerShowsTheMixtapesSongAtItsPosition() throws Exception {
        Mixtape mixtape = new Mixtape();
        // Loads mixtape.json, a resource next to StandInServer, as the mixtape's infos.
        mixtape.setInfos(new Gson().fromJson(new InputStreamReader(StandInServer.class.getResourceAsStream("mixtape.json")), MixtapeInfos.class));
        PlayerManager.getInstance().setCurrentMedia(mixtape);
        PlayerManager.getInstance().onPlayingEvent(new PlayingEvent(PlaybackStateCompat.STATE_PLAYING));
        // The player is set to playing at 3000 of 6000 before the activity starts, so the mini
        // player must use that position when it is first built.
        PlayerManager.getInstance().onPlayingProgressEvent(new PlayingProgressEvent(3000, 6000));
        MainActivity activity = start(null);
        // Second Tone is the track that mixtape.json places at position 3000.
        assertEquals("Second Tone", ((TextView) activity.findViewById(R.id.mini_player_title_text_view)).getText().toString());
    }

    @Test
    public void backAsksToQuitAndConfirmingTearsDown() throws Exception {
        MainActivity activity = start(null);
        // Back on the home screen opens a quit dialog instead of finishing.
        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quit_message), dialog.getContentView().getText().toString());

        // Confirming finishes the activity and clears the app infos, so a later start must fetch
        // them again.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNull(BaseApplication.getAppInfos());
    }

    @Test
    public void launcherShortcutsOpenHomeOnTheirPage() throws Exception {
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Starting with shortcut_key 3, the key of the Favoris shortcut.
        MainActivity activity = start(new Intent().putExtra("shortcut_key", 3));
        List<String> keys = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            keys.add(shortcut.getShortLabel() + "=" + shortcut.getIntent().getIntExtra("shortcut_key", 0));
        }
        // containsAll allows other shortcuts to exist; the message prints the whole list on
        // failure.
        assertTrue(keys.toString(), keys.containsAll(Arrays.asList("Rechercher=1", "Suggestions=2", "Favoris=3")));

        // After 1100 ms of virtual time the home pager is on index 2, one less than shortcut key
        // 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.player_home_pager)).getCurrentItem());
    }

    @Test
    public void aNewStartResumesTheLastRadioAndLoadsHomesBannerOnceTheSetUpArrives() throws Exception {
        // Radio 3 is stored as the last one listened to; a new start should resume it.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setLastListenedRadio(3);
        MainActivity activity = start(null);
        idleUntil(() -> PlayerManager.getInstance().getCurrentMedia() != null);
        assertEquals(3, ((WebRadios) PlayerManager.getInstance().getCurrentMedia()).getRadioId());
        ViewGroup banner = activity.findViewById(R.id.jingle_banner);
        // The wait is for exactly one child in the banner.
        idleUntil(() -> banner.getChildCount() == 1);
    }

    @Test
    public void alarmFiredWithNoSetUpLoadedPlaysItsRadio() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PrefsManager.getInstance(app).setAlarmRadioId(4);
        Alarm alarm = Alarm.newInstance(Calendar.MONDAY, 7, 0, true);
        // The alarm is saved before it is scheduled. Firing plays the radio stored with
        // setAlarmRadioId, here 4.
        alarm.save(new DatabaseHelper(app));
        AlarmReceiver.schedule(app, alarm);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // fireAlarm delivers the first scheduled alarm at once. forgetAppState has cleared the
        // set-up, so this is the path with no set-up loaded.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idleUntil(() -> PlayerManager.getInstance().getCurrentMedia() != null);
        assertEquals(4, ((WebRadios) PlayerManager.getInstance().getCurrentMedia()).getRadioId());
        // Puts the alarm radio back to -1, because PrefsManager is shared with the other tests.
        PrefsManager.getInstance(app).setAlarmRadioId(-1);
    }
}
