package fr.synonia.nrj.models.events;

/**
 * A mixtape download was cancelled and left nothing behind; the mixtape is known by its URL.
 */
public class DownloadCancelEvent {

    private final String mixtapeUrl;

    public DownloadCancelEvent(String mixtapeUrl) {
        this.mixtapeUrl = mixtapeUrl;
    }

    public String getMixtapeUrl() {
        return mixtapeUrl;
    }
}
