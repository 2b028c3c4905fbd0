package fr.synonia.nrj.models;

/**
 * The "data" of an artist look-up answer (ArtistsLookupBody); nothing reads its content yet.
 */
public class ArtistsLookup {
}
