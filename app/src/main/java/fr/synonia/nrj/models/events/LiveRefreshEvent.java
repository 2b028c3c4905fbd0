package fr.synonia.nrj.models.events;

/**
 * A live-video alarm went off: the live banner and menu are to be refreshed.
 */
public class LiveRefreshEvent {
}
