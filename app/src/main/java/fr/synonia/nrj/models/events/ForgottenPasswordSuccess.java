package fr.synonia.nrj.models.events;

/**
 * The server took the password reset request.
 */
public class ForgottenPasswordSuccess {
}
