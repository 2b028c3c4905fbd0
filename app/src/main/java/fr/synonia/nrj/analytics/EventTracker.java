package fr.synonia.nrj.analytics;

import android.content.Context;

import com.adobe.mobile.Config;

/**
 * Screen and account events for the analytics service, sent as hits to the analytics collector;
 * reset forgets the user on logout. Init also gives Adobe's lifecycle analytics the app.
 */
public class EventTracker {

    private static EventTracker sInstance;
    private final Context context;
    private boolean facebookConnected;

    private EventTracker(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        sInstance = new EventTracker(context);
        Config.setContext(context.getApplicationContext());
    }

    public static EventTracker getInstance() {
        return sInstance;
    }

    public static void reset() {
        if (sInstance != null) sInstance.facebookConnected = false;
    }

    public void onFacebookConnected() {
        facebookConnected = true;
    }

    public void trackScreen(String name) {
        Tracker.hit(context, "screen", "&name=" + Tracker.encode(name) + "&facebook=" + facebookConnected);
    }
}
