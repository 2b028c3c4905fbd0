package fr.synonia.nrj.models.events;

/**
 * The mixtape catalogue was set.
 */
public class MixtapesEvent {
}
