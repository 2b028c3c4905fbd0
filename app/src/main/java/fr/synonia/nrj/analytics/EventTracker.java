package fr.synonia.nrj.analytics;

import android.content.Context;

/**
 * Screen and account events for the analytics service; reset forgets the user on logout.
 */
public class EventTracker {

    private static EventTracker sInstance;
    private final Context context;
    private boolean facebookConnected;
    private String screen;

    private EventTracker(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        sInstance = new EventTracker(context);
    }

    public static EventTracker getInstance() {
        return sInstance;
    }

    public static void reset() {
        if (sInstance != null) sInstance.facebookConnected = false;
    }

    /** The screen now shown, such as "Compte". */
    public void trackScreen(String screen) {
        this.screen = screen;
    }

    public void onFacebookConnected() {
        facebookConnected = true;
    }
}
