package fr.synonia.nrj.models.events;

/**
 * The main screen's mini player is to slide in (expand) or out, with or without animation.
 */
public class MiniPlayerEvent {

    public final boolean shouldExpandMiniPlayer;
    public final boolean animated;

    public MiniPlayerEvent(boolean shouldExpandMiniPlayer, boolean animated) {
        this.shouldExpandMiniPlayer = shouldExpandMiniPlayer;
        this.animated = animated;
    }
}
