package fr.synonia.nrj.models.events;

/**
 * The account screen's no-thanks button was tapped.
 */
public class NoThanksButtonClickedEvent {
}
