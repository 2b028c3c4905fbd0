package redshift.crossapp;

/** The platform of a push token; NONE registers the device without one. */
public enum TokenType
{
    NONE
}
