/*
 * Stand-in for the Presage ad SDK's ad (an ad service, not rebuilt here): what an ad's page reads
 * of it, and the actions, events and errors the page reports, kept in order.
 */
package io.presage.ads;

import io.presage.model.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAd {

    public String id;
    public String campaignId;
    public String clientTrackerPattern;
    public String linkUrl;
    public Advertiser advertiser;
    public final Map<String, Parameter> overridedParameters = new HashMap<>();
    public final List<String> reports = new ArrayList<>();

    public String getId() {
        return id;
    }

    public Advertiser getAdvertiser() {
        return advertiser;
    }

    public Parameter getOverridedParameter(String key) {
        return overridedParameters.get(key);
    }

    public void onExecuteAction(String action) {
        reports.add("action " + action);
    }

    public void onFormatError(String location, String error) {
        reports.add("error " + location + " " + error);
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void onFormatEvent(String event) {
        reports.add("event " + event);
    }

    public String getClientTrackerPattern() {
        return clientTrackerPattern;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public static class Advertiser {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
