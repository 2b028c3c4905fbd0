package fr.synonia.nrj.models.events;

/**
 * A live video is known: the live banner and menu item are to be checked.
 */
public class LiveEnableEvent {
}
