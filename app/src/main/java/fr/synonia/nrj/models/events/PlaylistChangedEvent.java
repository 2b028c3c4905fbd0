package fr.synonia.nrj.models.events;

import fr.synonia.nrj.models.Playlist;

/**
 * A radio's now-playing list changed; the playlist id is the radio's id.
 */
public class PlaylistChangedEvent {

    private final Playlist playlist;

    public PlaylistChangedEvent(Playlist playlist) {
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
