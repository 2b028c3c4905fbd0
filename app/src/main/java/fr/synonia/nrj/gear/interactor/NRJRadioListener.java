package fr.synonia.nrj.gear.interactor;

/**
 * Gets the JSON pushes of an interactor: the radio list, a radio's playlist and the player state.
 */
public interface NRJRadioListener {

    void webRadiosChanged(String json);

    void playlistChanged(String json);

    void playerChanged(String json);
}
