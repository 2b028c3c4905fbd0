package fr.synonia.nrj.models.events;

/**
 * The set-up arrived, with the web radios: lists of radios are to be built again.
 */
public class SetupEvent {
}
