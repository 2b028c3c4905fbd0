package fr.synonia.nrj.models.events;

/**
 * A radio started playing, so the launcher shortcuts can be brought up to date.
 */
public class ShortcutRadio {

    private final String radioName;

    public ShortcutRadio(String radioName) {
        this.radioName = radioName;
    }
}
