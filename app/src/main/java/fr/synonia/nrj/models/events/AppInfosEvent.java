package fr.synonia.nrj.models.events;

/**
 * The app infos arrived: the menu shows the screens they allow.
 */
public class AppInfosEvent {
}
