/*
 * Exposes one ad to JavaScript running in a WebView, with each annotated method either forwarding
 * to the wrapped NewAd or answering with a string. Plain values go back as strings, a parameter as
 * Gson JSON, and sendVideoTrack and getUrl answer with a JSON object holding "status" and "value"
 * fields. The ad given to the constructor is the only state, and every method except getUrl reads
 * it.
 */
package io.presage.javascript;

import android.webkit.JavascriptInterface;

import io.presage.ads.NewAd;
import io.presage.model.Parameter;
import io.presage.utils.tracking.TrackingService;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import shared_presage.com.google.gson.Gson;
import shared_presage.com.google.gson.JsonObject;

public final class JavascriptAdBridge {

    private NewAd ad;

    public JavascriptAdBridge(NewAd ad) {
        this.ad = ad;
    }

    @JavascriptInterface
    public final String getId() {
        return this.ad.getId();
    }

    @JavascriptInterface
    public final String getAdvertiserId() {
        return this.ad.getAdvertiser().getId();
    }

    @JavascriptInterface
    public final String getAdvertiserName() {
        return this.ad.getAdvertiser().getName();
    }

    @JavascriptInterface
    public final String get(final String key) {
        // A fresh Gson serializes the overridden parameter; when the lookup gives null, the page
        // receives the text "null".
        Parameter overridedParameter = this.ad.getOverridedParameter(key);
        return new Gson().toJson(overridedParameter);
    }

    @JavascriptInterface
    public final void execute(final String action) {
        ad.onExecuteAction(action);
    }

    @JavascriptInterface
    public final void onFormatError(final String location, final String error) {
        ad.onFormatError(location, error);
    }

    @JavascriptInterface
    public final String sendVideoTrack(final String event) {
        // Reports a video event to the shared tracker under "videotracking", tagged with the
        // campaign, advert and advertiser ids. It then answers status "ok" with an empty value
        // whenever track returns without throwing.
        JsonObject result = new JsonObject();
        HashMap<String, String> clientTrackerData = new HashMap<String, String>();
        clientTrackerData.put("event", event);
        clientTrackerData.put("campaign_id", this.ad.getCampaignId());
        clientTrackerData.put("advert_id", this.ad.getId());
        clientTrackerData.put("advertiser_id", this.ad.getAdvertiser().getId());
        TrackingService.getInstance().getTracker().track("videotracking", clientTrackerData);
        result.addProperty("status", "ok");
        result.addProperty("value", "");
        return result.toString();
    }

    @JavascriptInterface
    public final String getCampaignId() {
        return this.ad.getCampaignId();
    }

    @JavascriptInterface
    public final String getUrl(String neededUrl, long timeout) {
        JsonObject result = new JsonObject();
        // The task runs on its own thread, so the timeout bounds the wait for its result.
        FutureTask<String> futureTask = new FutureTask<String>(new UrlCallable(neededUrl));
        new Thread(futureTask).start();

        try {
            // Blocks the calling thread for at most timeout milliseconds. With timeout 500 and a
            // slow lookup, the reply after 500 ms is status "error" with the TimeoutException
            // text, and the task is not cancelled.
            String url = futureTask.get(timeout, TimeUnit.MILLISECONDS);
            result.addProperty("status", "ok");
            result.addProperty("value", url);
        } catch (InterruptedException e) {
            result.addProperty("status", "error");
            result.addProperty("value", e.toString());
            e.printStackTrace();
        } catch (ExecutionException e) {
            result.addProperty("status", "error");
            result.addProperty("value", e.toString());
            e.printStackTrace();
        } catch (TimeoutException e) {
            result.addProperty("status", "error");
            result.addProperty("value", e.toString());
            e.printStackTrace();
        }

        return result.toString();
    }

    @JavascriptInterface
    public final void onFormatEvent(String event) {
        this.ad.onFormatEvent(event);
    }

    @JavascriptInterface
    public final String getClientTrackerPattern() {
        return this.ad.getClientTrackerPattern();
    }

    @JavascriptInterface
    public final String getLinkUrl() {
        return this.ad.getLinkUrl();
    }
}
