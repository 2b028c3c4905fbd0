/*
 * Checks that analytics hits reach the collector path of a StandInServer started and stopped
 * inside the test, then that Adobe's Config queues lifecycle data for a plain Activity. Skipping
 * to the next track and tracking a screen each send one hit. The loop polls CamHandler.hits up to
 * 100 times at 100 ms, about 10 seconds, until both hits appear.
 */
package fr.synonia.nrj.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.synonia.nrj.playback.PlayerManager;
import standin.CamHandler;
import standin.StandInServer;

/** The app's analytics hits reach the collector; Adobe collects the lifecycle of the started app. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Test
    public void eventAndScreenHitsAreRecordedAndLifecycleCollected() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            PlayerManager.getInstance().skipToNext();
            EventTracker.getInstance().trackScreen("Compte");
            String hits = "";
            for (int i = 0; i < 100 && !(hits.contains("label=forward") && hits.contains("name=Compte")); i++) {
                Thread.sleep(100);
                hits = CamHandler.hits.toString();
            }
            assertTrue(hits, hits.contains("/cam/collect?type=event&category=2&action=button_pressed&label=forward"));
            assertTrue(hits, hits.contains("/cam/collect?type=screen&name=Compte&facebook=false"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Config.collectLifecycleData(activity);
        // The launch is queued before collection pauses, which the queue size then shows.
        Config.pauseCollectingLifecycleData();
        // The launch is queued for the configured collector until Android reports the network.
        assertTrue(Analytics.getQueueSize() > 0);
    }
}
