package fr.synonia.nrj.models.events;

/**
 * A radio was added to or removed from the favourites.
 */
public class FavoriteChangeEvent {

    private final int radioId;

    public FavoriteChangeEvent(int radioId) {
        this.radioId = radioId;
    }
}
