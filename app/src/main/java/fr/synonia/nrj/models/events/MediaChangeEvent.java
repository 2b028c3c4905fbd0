package fr.synonia.nrj.models.events;

/**
 * PlayerManager switched to another media.
 */
public class MediaChangeEvent {
}
