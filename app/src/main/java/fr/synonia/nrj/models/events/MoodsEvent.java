package fr.synonia.nrj.models.events;

/**
 * The moods were set.
 */
public class MoodsEvent {
}
