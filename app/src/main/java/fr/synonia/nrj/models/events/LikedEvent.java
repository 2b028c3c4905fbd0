package fr.synonia.nrj.models.events;

/**
 * The current song was liked or disliked, and stored: it can't be rated again.
 */
public class LikedEvent {
}
