package fr.synonia.nrj.models.events;

/**
 * The account screen's sign-up button was tapped.
 */
public class SignUpButtonClickedEvent {
}
