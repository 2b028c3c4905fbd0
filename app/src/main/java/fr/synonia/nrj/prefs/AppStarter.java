package fr.synonia.nrj.prefs;

import android.app.Application;

public class AppStarter {

    private static boolean sFirstLaunch;

    /**
     * Runs once per process, from App.onCreate: notes whether this is the app's first launch ever,
     * for the main screen's start, and marks every later launch as not the first.
     */
    public static void init(Application application) {
        PrefsManager prefs = PrefsManager.getInstance(application);
        sFirstLaunch = prefs.isFirstLaunch();
        prefs.setFirstLaunch(false);
    }
}
