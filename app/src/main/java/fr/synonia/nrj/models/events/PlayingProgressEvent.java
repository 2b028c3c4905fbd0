package fr.synonia.nrj.models.events;

/**
 * Where the player is in the media, in milliseconds; a live stream has a duration of 0.
 */
public class PlayingProgressEvent {

    private final int position;
    private final int duration;

    public PlayingProgressEvent(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
