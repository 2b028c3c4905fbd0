/*
 * Stand-in for the Presage ad SDK's tracking (an ad service, not rebuilt here): the tracker keeps
 * the events it is told, with their data.
 */
package io.presage.utils.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackingService {

    private static final TrackingService instance = new TrackingService();

    private final Tracker tracker = new Tracker();

    public static TrackingService getInstance() {
        return instance;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static class Tracker {
        public final List<String> events = new ArrayList<>();

        public void track(String event, HashMap<String, String> data) {
            events.add(event + " " + data);
        }
    }
}
