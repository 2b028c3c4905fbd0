package fr.synonia.nrj.models.events;

import com.obleno.sdk.h_2;

/**
 * Shows (with the ad item being played) or hides the Obleno audio ad.
 */
public class OblenoEvent {

    public h_2 metadataItem;
    private final boolean displayAd;

    public OblenoEvent(boolean displayAd) {
        this.displayAd = displayAd;
    }

    public boolean isDisplayAd() {
        return displayAd;
    }
}
