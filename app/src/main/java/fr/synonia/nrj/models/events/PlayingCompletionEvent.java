package fr.synonia.nrj.models.events;

/**
 * A podcast or mixtape file played to its end.
 */
public class PlayingCompletionEvent {
}
