package fr.synonia.nrj.models.events;

/**
 * The player's controls asked for the previous media.
 */
public class SkipToPreviousEvent {
}
