/*
 * Empty common supertype that Metadata and Mixtape extend.
 */
package fr.synonia.nrj.models;

public class Media {
}
