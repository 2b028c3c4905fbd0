package fr.synonia.nrj.models.events;

/**
 * A saved mixtape was deleted from the device.
 */
public class MixtapeRemovedEvent {
}
