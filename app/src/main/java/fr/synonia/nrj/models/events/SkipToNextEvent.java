package fr.synonia.nrj.models.events;

/**
 * The player's controls asked for the next media.
 */
public class SkipToNextEvent {
}
