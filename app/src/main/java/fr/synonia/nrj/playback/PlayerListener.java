package fr.synonia.nrj.playback;

/**
 * Told by PlayerManager where playback is, in milliseconds, on each progress tick.
 */
public interface PlayerListener {

    void onPositionChanged(int positionMs);
}
