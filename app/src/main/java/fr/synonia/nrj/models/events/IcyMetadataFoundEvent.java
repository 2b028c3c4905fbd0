package fr.synonia.nrj.models.events;

/**
 * The stream being played carries ICY metadata.
 */
public class IcyMetadataFoundEvent {
}
