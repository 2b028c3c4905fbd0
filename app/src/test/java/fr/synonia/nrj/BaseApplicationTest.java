/*
 * Checks BaseApplication's static start-up state under Robolectric: applySetup and the picture URL
 * builders, the alarms that setLiveVideo schedules and the refreshes they lead to, and the removal
 * of a finished download. The test object registers itself on the event bus to count
 * LiveRefreshEvents.
 */
package fr.synonia.nrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.events.DownloadFinishEvent;
import fr.synonia.nrj.models.events.LiveRefreshEvent;
import fr.synonia.nrj.prefs.DateFormats;
import fr.synonia.nrj.services.LiveReceiver;

import java.util.ArrayList;
import java.util.List;

/** The start-up rules BaseApplication keeps: the set-up, the live-video alarms, the downloads. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLiveRefresh(LiveRefreshEvent event) {
        events.add(event);
    }

    @Test
    public void setupIsKeptAndGivesThePictureBases() {
        Setup setup = new Setup();
        setup.setRadioPics("http://127.0.0.1/pics/");
        setup.setSongPics("http://127.0.0.1/songs/");
        BaseApplication.applySetup(setup);
        // A null set-up leaves the kept one in place.
        BaseApplication.applySetup(null);

        assertSame(setup, BaseApplication.getSetup());
        // Radio pictures go under mobile_1/ of the radio base and song pictures under 600x/ of the
        // song base, spaces encoded as %20: top 40.png becomes top%2040.png.
        assertEquals("http://127.0.0.1/pics/mobile_1/top%2040.png", BaseApplication.buildApiUrl("top 40.png"));
        assertEquals("http://127.0.0.1/songs/600x/a%20b.jpg", BaseApplication.buildSongPicUrl("a b.jpg"));
    }

    @Test
    public void liveVideoAlarmsAreScheduledFromItsDatesAndRefreshTheLive() throws Exception {
        LiveVideo live = new LiveVideo();
        live.promoStartDateString = "2030-01-01T10:00:00.000Z";
        live.startDateString = "2030-01-01T11:00:00.000Z";
        live.endDateString = "2030-01-01T12:00:00.000Z";
        BaseApplication.setLiveVideo(live);

        Context app = RuntimeEnvironment.getApplication();
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // One alarm for each of the three dates, in the order promo start, start, end.
        assertEquals(3, alarms.size());
        String[] dates = {live.promoStartDateString, live.startDateString, live.endDateString};
        // Registered before the receiver runs, so each refresh it posts lands in events.
        BaseApplication.getEventBus().register(this);
        for (int i = 0; i < 3; i++) {
            ScheduledAlarm alarm = alarms.get(i);
            assertEquals(DateFormats.DATE_FORMAT.parse(dates[i]).getTime(), alarm.getTriggerAtMs());
            // Request codes run from 123: 123 for the promo start, 124 for the start, 125 for the
            // end, so the three pending intents stay distinct.
            assertEquals(123 + i, shadowOf(alarm.operation).getRequestCode());
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(LiveReceiver.class.getName(), intent.getComponent().getClassName());
            // The alarm's saved intent goes straight to LiveReceiver, which posts one
            // LiveRefreshEvent per call, hence three in all.
            new LiveReceiver().onReceive(app, intent);
        }
        assertEquals(3, events.size());
    }

    @Test
    public void unreadableLiveDateSchedulesNothingAfterIt() {
        LiveVideo live = new LiveVideo();
        // An unparseable promo date stops the scheduling, so even the valid start date gets no
        // alarm.
        live.promoStartDateString = "soon";
        live.startDateString = "2030-01-01T11:00:00.000Z";
        BaseApplication.setLiveVideo(live);

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void finishedDownloadLeavesTheRunningDownloads() {
        // A null value is enough, since only the key is checked.
        BaseApplication.getRunningDownloads().put("http://127.0.0.1/mixtape.zip", null);
        // Posting the event on the bus is what removes the URL, so BaseApplication must be
        // subscribed to it.
        BaseApplication.getEventBus().post(new DownloadFinishEvent("http://127.0.0.1/mixtape.zip"));
        assertFalse(BaseApplication.getRunningDownloads().containsKey("http://127.0.0.1/mixtape.zip"));
    }
}
