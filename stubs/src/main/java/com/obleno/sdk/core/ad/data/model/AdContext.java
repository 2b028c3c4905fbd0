/*
 * Stand-in for the Obleno audio-ad SDK's ad data model (an ad service, not rebuilt here): the ad
 * a device snapshot belongs to.
 */
package com.obleno.sdk.core.ad.data.model;

public class AdContext {

    private final AdData adData;

    public AdContext(String adId) {
        adData = new AdData(new Ad(adId));
    }

    public AdData getAdData() {
        return adData;
    }

    public static class AdData {
        private final Ad ad;

        AdData(Ad ad) {
            this.ad = ad;
        }

        public Ad getAd() {
            return ad;
        }
    }

    public static class Ad {
        private final String id;

        Ad(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
