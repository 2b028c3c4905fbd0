/*
 * Exercises the JavaScript bridges around an ad: reading typed viewer parameters, answering get
 * and video tracking calls with JSON strings, recording a tracking event, running a registered
 * action, forcing orientation, and timing out a URL fetch. Ads and viewers are built directly or
 * through Gson. The tracked event is read back from TrackingService's tracker.
 */
package io.presage.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import io.presage.actions.ActionRegistry;
import io.presage.actions.NewAction;
import io.presage.ads.NewAd;
import io.presage.ads.NewAdViewerDescriptor;
import io.presage.utils.tracking.TrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.HashMap;

import shared_presage.com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavascriptBridgeTest {

    static class Viewer extends NewAdViewerDescriptor {
    }

    /**
     * Static so the action instance the registry creates can hand the URL it ran with back to the
     * test.
     */
    static String opened;

    static class OpenAction extends NewAction {
        /**
         * Filled from the JSON arguments given to execute, here the url key.
         */
        String url;

        @Override
        public void execute() {
            opened = url;
        }
    }

    @Test
    public void bridgeCallsFromJavascriptAreAnswered() {
        // skip is given as a JSON number and is read back as Integer 5.
        Viewer viewer = new Gson().fromJson("{\"type\":\"video\",\"params\":[{\"name\":\"title\",\"value\":\"Hits\"},{\"name\":\"skip\",\"value\":5}]}", Viewer.class);
        NewAd ad = new NewAd();
        ad.id = "ad1";
        ad.campaignId = "c9";
        ad.advertiser = new NewAd.Advertiser();
        ad.advertiser.id = "adv3";
        // The title parameter is copied into the ad's overrides, so the ad bridge's get is
        // expected to return it as a name/value JSON object.
        ad.overridedParameters.put("title", viewer.getParameter("title"));
        JavascriptAdBridge adBridge = new JavascriptAdBridge(ad);

        assertEquals(Integer.valueOf(5), viewer.getParameterValue("skip", Integer.class));
        assertEquals("{\"name\":\"title\",\"value\":\"Hits\"}", adBridge.get("title"));
        // Tracking answers with an ok status and an empty value, and records one videotracking
        // event carrying the event name, the campaign id, the ad id and the advertiser id.
        assertEquals("{\"status\":\"ok\",\"value\":\"\"}", adBridge.sendVideoTrack("start"));
        HashMap<String, String> tracked = new HashMap<>();
        tracked.put("event", "start");
        tracked.put("campaign_id", "c9");
        tracked.put("advert_id", "ad1");
        tracked.put("advertiser_id", "adv3");
        // Compares against HashMap's toString, so the expected map is built as a HashMap with the
        // same entries to print in the same order.
        assertEquals("videotracking " + tracked, TrackingService.getInstance().getTracker().events.get(0));

        ActionRegistry.register("open", OpenAction.class);
        // A null activity is enough here because OpenAction.execute only stores its url.
        new JavascriptAppBridge(null).execute("open", "{\"url\":\"http://radio.invalid/\"}");
        assertEquals("http://radio.invalid/", opened);
    }

    @Test
    public void forcedLandscapeReadsAsLandscape() {
        JavascriptAppBridge appBridge = new JavascriptAppBridge(Robolectric.buildActivity(Activity.class).setup().get());
        appBridge.forceOrientation("landscape");
        assertEquals("landscape", appBridge.getOrientation());
    }

    @Test
    public void urlRequestEndsAtItsTimeout() throws Exception {
        // a server that answers nothing and shuts after two seconds
        ServerSocket silent = new ServerSocket(0);
        // The thread only frees the port; accept is never called, so the connection is never
        // answered.
        new Thread(() -> { try { Thread.sleep(2000); silent.close(); } catch (Exception e) { } }).start();
        // The timeout of 200 is far below the two seconds the socket stays open, so getUrl is
        // expected to return first.
        String answer = new JavascriptAdBridge(new NewAd()).getUrl("http://127.0.0.1:" + silent.getLocalPort() + "/", 200);
        // The answer doubles as the failure message so a wrong reply shows in the report.
        assertTrue(answer, answer.contains("TimeoutException"));
    }
}
