package fr.synonia.nrj.models.events;

/**
 * A mixtape download ended; the mixtape is known by its URL.
 */
public class DownloadFinishEvent {

    private final String mixtapeUrl;

    public DownloadFinishEvent(String mixtapeUrl) {
        this.mixtapeUrl = mixtapeUrl;
    }

    public String getMixtapeUrl() {
        return mixtapeUrl;
    }
}
