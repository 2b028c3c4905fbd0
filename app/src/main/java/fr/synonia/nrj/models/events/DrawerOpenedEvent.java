package fr.synonia.nrj.models.events;

/**
 * The drawer menu opened.
 */
public class DrawerOpenedEvent {
}
