package fr.synonia.nrj.models.events;

/**
 * The account screen's sign-in button was tapped.
 */
public class SignInButtonClickedEvent {
}
