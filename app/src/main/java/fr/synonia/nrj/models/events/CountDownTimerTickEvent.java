package fr.synonia.nrj.models.events;

/**
 * One tick of the sleep timer: its whole length, and (as elapsed time) what is left of it, in
 * milliseconds.
 */
public class CountDownTimerTickEvent {

    private final long startTime;
    private final long elapsedTime;

    public CountDownTimerTickEvent(long startTime, long elapsedTime) {
        this.startTime = startTime;
        this.elapsedTime = elapsedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
