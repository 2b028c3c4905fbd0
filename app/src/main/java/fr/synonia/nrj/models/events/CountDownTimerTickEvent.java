package fr.synonia.nrj.models.events;

/**
 * One tick of the sleep timer: its whole length, and what is left of it, in
 * milliseconds.
 */
public class CountDownTimerTickEvent {

    private final long startTime;
    private final long remainingTime;

    public CountDownTimerTickEvent(long startTime, long remainingTime) {
        this.startTime = startTime;
        this.remainingTime = remainingTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }
}
