/*
 * Walks the podcast flow from MainActivity's menu to PodcastEpisodesListActivity and FormActivity
 * under Robolectric, with a StandInServer serving app infos, podcasts and the questionnaire.
 * openFirstPodcast signs in, waits on the main looper for the network-fed state, taps the first
 * podcast and builds the episodes screen from the intent that was started; tapEpisode and
 * returnFromForm then hand started intents and results back by hand, because Robolectric records a
 * started activity without launching it. Preferences persist between tests, so methods run in name
 * order; the form-validated flag is not reset afterwards, and the two tests that need the form set
 * it to false first.
 */
package fr.synonia.nrj.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.activities.FormActivity;
import fr.synonia.nrj.activities.LoginActivity;
import fr.synonia.nrj.activities.MainActivity;
import fr.synonia.nrj.activities.PodcastEpisodesListActivity;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.Questionnaire;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * From the Podcasts screen a podcast opens, a tapped episode plays, after the account screen when
 * signed out and after the stand-in's questionnaire while the form is on, and its read mark toggles.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the prefs outlive a test: "later" puts the form off
public class PodcastsTest {

    /**
     * Shared by all tests: started before the first and stopped after the last.
     */
    private static StandInServer server;

    private final PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
    /**
     * Kept as a controller so returnFromForm can pause and resume the episodes screen around a
     * result.
     */
    private ActivityController<PodcastEpisodesListActivity> episodesScreen;
    private RecyclerView episodes;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The player, the preferences and the app infos are the process's own, which the other tests share. */
    @After
    public void forgetThePodcastsState() {
        PlayerManager.getInstance().setCurrentMedia(null);
        prefs.setToken(null);
        BaseApplication.setAppInfos(null);
    }

    /**
     * Polls every 10 ms for up to 10 seconds, idling the main looper each round so callbacks
     * posted from network threads run; a condition already true returns at once, and one still
     * false at the deadline fails the assert.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Signed in, the Podcasts screen of the menu lists the server's podcasts; the first opens. */
    private Podcast openFirstPodcast() throws Exception {
        prefs.setToken("token");
        // setup drives the activity through create, start and resume, which starts its server
        // reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is only used once the app infos have arrived.
        await(() -> BaseApplication.getAppInfos() != null);
        main.menuFragment.selectItemById(MenuFragment.ID_PODCASTS);
        // Also waits for the questionnaire, which every test expects to be loaded before an
        // episode is tapped.
        await(() -> main.findViewById(R.id.podcasts_list) != null && ((ListView) main.findViewById(R.id.podcasts_list)).getCount() == 2
                && BaseApplication.getQuestionnaire() != null);
        shadowOf((ListView) main.findViewById(R.id.podcasts_list)).performItemClick(0);

        // The tap only records the intent; building the episodes screen from it delivers the same
        // extras the app passes.
        Intent opened = shadowOf(main).getNextStartedActivity();
        episodesScreen = Robolectric.buildActivity(PodcastEpisodesListActivity.class, opened).setup();
        episodes = episodesScreen.get().findViewById(R.id.podcasts_recyclerview);
        // Idling lays out the RecyclerView's rows, which tapEpisode and the highlight checks read
        // with getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        // The podcast read back from the PODCAST_EXTRA key the episodes screen received, so
        // assertions compare against what it shows.
        return opened.getParcelableExtra("PODCAST_EXTRA");
    }

    /** Taps the row of the episode at that position; answers what it opened, the form or nothing. */
    private Intent tapEpisode(int position) {
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is unscrolled from its top.
        episodes.getChildAt(position).performClick();
        // Returns null when the tap started nothing, which the tests use to show an episode played
        // directly; reading it also consumes the recorded intent.
        return shadowOf(episodesScreen.get()).getNextStartedActivity();
    }

    /** The form ends; the episodes screen gets its result and comes back. */
    private void returnFromForm(Intent form, Activity formActivity) {
        // Pausing first and resuming after mirrors the platform, where onActivityResult comes
        // before onResume.
        episodesScreen.pause();
        // The result code and data are whatever FormActivity set before finishing.
        shadowOf(episodesScreen.get()).receiveResult(form, shadowOf(formActivity).getResultCode(), shadowOf(formActivity).getResultIntent());
        episodesScreen.resume();
    }

    private String playingUrl() {
        // The cast throws when nothing or something other than an episode plays, so this is only
        // called once an episode should be playing.
        return ((PodcastEpisode) PlayerManager.getInstance().getCurrentMedia()).getUrl();
    }

    @Test
    public void answeredQuestionnaireComesFirstThenTheEpisodePlaysAndItsReadMarkToggles() throws Exception {
        Podcast podcast = openFirstPodcast();
        PodcastEpisode monday = podcast.getEpisodes().get(0);
        // The collapsing toolbar carries the podcast title from the server.
        assertEquals("Morning show", ((CollapsingToolbarLayout) episodesScreen.get().findViewById(R.id.toolbar_layout)).getTitle().toString());

        // The form comes first, and nothing plays before it is answered.
        Intent form = tapEpisode(0);
        assertEquals(FormActivity.class.getName(), form.getComponent().getClassName());
        // instanceof is also false for null, so this covers both no media and other media.
        assertFalse(PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode);

        FormActivity formActivity = Robolectric.buildActivity(FormActivity.class, form).setup().get();
        LinearLayout questions = formActivity.findViewById(R.id.form_questions);
        ((RadioGroup) questions.getChildAt(1)).getChildAt(0).performClick();
        formActivity.findViewById(R.id.form_send).performClick();
        // Sending may finish later, so the test idles the looper until the form is finishing.
        await(formActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(formActivity).getResultCode());
        // The answered flag is stored in the preferences, which is what lets the next tap skip the
        // form.
        assertTrue(prefs.isValidateForm());

        returnFromForm(form, formActivity);
        assertEquals(monday.getUrl(), playingUrl());
        // The mini player shows the episode title and the podcast title.
        assertEquals("Monday", ((TextView) episodesScreen.get().findViewById(R.id.media_ctrl_t2)).getText().toString());
        assertEquals("Morning show", ((TextView) episodesScreen.get().findViewById(R.id.media_ctrl_st2)).getText().toString());

        // Once answered, the next episode plays at once, and its row is the one highlighted.
        assertNull(tapEpisode(1));
        assertEquals(podcast.getEpisodes().get(1).getUrl(), playingUrl());
        // Idling lets the adapter rebind the rows so the playing highlight moves to row 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(episodes.getContext(), R.color.podcast_episode_playing), ((ColorDrawable) episodes.getChildAt(1).getBackground()).getColor());
        // The row that played before goes back to a transparent background.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) episodes.getChildAt(0).getBackground()).getColor());

        CheckBox read = episodes.getChildAt(0).findViewById(R.id.podcast_episode_read);
        // Each tap on the checkbox flips the episode's read state stored in the preferences.
        read.performClick();
        assertTrue(prefs.isEpisodeRead(monday));
        read.performClick();
        assertFalse(prefs.isEpisodeRead(monday));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void episodesScreenTurnsFreelyOnATablet() {
        // A minimal podcast with no episodes is enough to open the screen; the sw600dp qualifier
        // makes it a tablet, where the requested orientation must stay unspecified.
        Podcast podcast = new Gson().fromJson("{\"title\":\"Morning show\",\"episodes\":[]}", Podcast.class);
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), PodcastEpisodesListActivity.class).putExtra("PODCAST_EXTRA", podcast);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, Robolectric.buildActivity(PodcastEpisodesListActivity.class, opened).setup().get().getRequestedOrientation());
    }

    @Test
    public void formComesAfterTheAccountScreenWhenSignedOut() throws Exception {
        // Clears the answered flag left by the earlier test, so the form is due again.
        prefs.setValidateForm(false);
        openFirstPodcast();
        // The token is dropped only after the podcasts have loaded, so only the tap sees a
        // signed-out session.
        prefs.setToken(null);
        Intent login = tapEpisode(0);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        prefs.setToken("token");
        // On signing in, the form is started next, and still nothing plays until it is handled.
        shadowOf(episodesScreen.get()).receiveResult(login, Activity.RESULT_OK, new Intent(login));
        assertEquals(FormActivity.class.getName(), shadowOf(episodesScreen.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode);
    }

    @Test
    public void laterPlaysTheEpisodeTooAndTheFormWaitsForItsCapping() throws Exception {
        // Form not yet answered, so the first tap opens it.
        prefs.setValidateForm(false);
        Podcast podcast = openFirstPodcast();
        Intent form = tapEpisode(1);
        FormActivity formActivity = Robolectric.buildActivity(FormActivity.class, form).setup().get();
        // Choosing no thanks finishes the form with result code 2342 rather than RESULT_OK, and
        // the screen still plays the tapped episode on that result.
        formActivity.findViewById(R.id.form_no_thanks).performClick();
        assertEquals(2342, shadowOf(formActivity).getResultCode());
        returnFromForm(form, formActivity);
        assertEquals(podcast.getEpisodes().get(1).getUrl(), playingUrl());

        // Not answered, the form comes back only once its capping has passed.
        assertFalse(prefs.isValidateForm());
        // A null result means no form was started and the episode played at once.
        assertNull(tapEpisode(0));
        assertEquals(podcast.getEpisodes().get(0).getUrl(), playingUrl());
    }

    @Test
    public void questionnaireComesBackFromAParcelWithItsCappings() {
        // Writing and then rewinding to position 0 reads the questionnaire back as a Bundle would
        // carry it; the capping absent from the JSON stays null while the two given cappings keep
        // their values.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new Gson().fromJson("{\"capping_no_thanks\":2,\"capping_delay\":30}", Questionnaire.class), 0);
        parcel.setDataPosition(0);
        Questionnaire questionnaire = parcel.readParcelable(Questionnaire.class.getClassLoader());
        assertNull(questionnaire.getCapping());
        assertEquals(2, (int) questionnaire.getCappingNoThanks());
        assertEquals(30, (int) questionnaire.getCappingDelay());
    }
}
