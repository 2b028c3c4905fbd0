package fr.synonia.nrj.models.events;

/**
 * The radio can't be played: none of its streams answered.
 */
public class NoRadioFallBackEvent {
}
