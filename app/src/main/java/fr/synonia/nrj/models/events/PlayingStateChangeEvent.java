package fr.synonia.nrj.models.events;

/**
 * The player started or stopped playing.
 */
public class PlayingStateChangeEvent {

    private final boolean playing;

    public PlayingStateChangeEvent(boolean playing) {
        this.playing = playing;
    }
}
