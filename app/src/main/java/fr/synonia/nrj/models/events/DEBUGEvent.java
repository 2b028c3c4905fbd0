package fr.synonia.nrj.models.events;

import fr.synonia.nrj.models.PlayingItem;

/**
 * The stream PlayerManager falls back to after a stream error.
 */
public class DEBUGEvent {

    private final PlayingItem playingItem;

    public DEBUGEvent(PlayingItem playingItem) {
        this.playingItem = playingItem;
    }
}
