package fr.synonia.nrj.models.events;

/**
 * The drawer menu closed.
 */
public class DrawerClosedEvent {
}
