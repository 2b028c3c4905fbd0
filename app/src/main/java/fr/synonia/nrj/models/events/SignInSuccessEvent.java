package fr.synonia.nrj.models.events;

/**
 * The user signed in, by e-mail and password or by Facebook.
 */
public class SignInSuccessEvent {
}
