package fr.synonia.nrj.models.events;

/**
 * The stream being played failed; the next stream URL should be tried.
 */
public class PlayerFallBackEvent {
}
