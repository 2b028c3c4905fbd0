package redshift.crossapp;

/** The push provider a device token comes from. */
public enum ProviderType
{
    DEFAULT, SECONDARY
}
