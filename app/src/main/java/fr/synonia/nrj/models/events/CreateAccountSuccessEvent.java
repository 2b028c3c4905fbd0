package fr.synonia.nrj.models.events;

/**
 * A new account was created and signed in.
 */
public class CreateAccountSuccessEvent {
}
