package fr.synonia.nrj.models.events;

/**
 * A mixtape download moved on: progress bytes of max received; the mixtape is known by its URL.
 */
public class DownloadProgressEvent {

    private final String mixtapeUrl;
    private final int progress;
    private final int max;

    public DownloadProgressEvent(String mixtapeUrl, int progress, int max) {
        this.mixtapeUrl = mixtapeUrl;
        this.progress = progress;
        this.max = max;
    }

    public String getMixtapeUrl() {
        return mixtapeUrl;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }
}
