package fr.synonia.nrj.models.events;

/**
 * The player's state changed; the state is a PlaybackStateCompat.STATE_* code.
 */
public class PlayingEvent {

    private final int state;

    public PlayingEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
