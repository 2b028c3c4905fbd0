/*
 * Keeps a process-wide flag for whether an activity is currently resumed and forwards each resume
 * and pause to registered listeners. register installs one instance as the application's lifecycle
 * observer, and until it runs getInstance returns null. Only the resumed and paused callbacks
 * change state or notify anyone.
 */
package com.obleno.sdk.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundTracker instance;

    /**
     * Starts true, so the app counts as foreground before any lifecycle event arrives.
     */
    private boolean resumed = true;
    private List<ForegroundListener> listeners = new ArrayList<>();

    private ForegroundTracker() {

    }

    public static ForegroundTracker getInstance() {
        return instance;
    }

    /**
     * Only the first call creates and hooks up the instance; later calls are ignored, even with a
     * different Application.
     */
    public static void register(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * Listeners are never removed and duplicates are kept, so adding the same listener twice
     * delivers each event twice.
     */
    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Fires for each activity, so switching from one activity to another reports background and
     * then foreground in quick succession.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
        for (ForegroundListener listener : listeners) {
            if (listener != null) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        for (ForegroundListener listener : listeners) {
            if (listener != null) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
