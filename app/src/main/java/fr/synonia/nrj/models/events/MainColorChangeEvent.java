package fr.synonia.nrj.models.events;

/**
 * The main colour of the app changed, for example to the colour of the radio now playing.
 */
public class MainColorChangeEvent {

    private final int color;

    public MainColorChangeEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
