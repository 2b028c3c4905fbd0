package fr.synonia.nrj.models.events;

/**
 * The sign-in form's forgotten-password link was tapped.
 */
public class ForgottenPasswordClickEvent {
}
