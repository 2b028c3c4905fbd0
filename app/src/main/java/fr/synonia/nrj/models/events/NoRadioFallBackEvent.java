package fr.synonia.nrj.models.events;

/**
 * Every stream of the radio failed and none is left to fall back to.
 */
public class NoRadioFallBackEvent {
}
