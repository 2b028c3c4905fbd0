package fr.synonia.nrj.prefs;

import android.app.Activity;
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

    /**
     * The main screen's start: on the app's first launch the tips are turned on, so that each tips
     * overlay shows once.
     */
    public static void start(Activity activity) {
        if (sFirstLaunch) {
            sFirstLaunch = false;
            PrefsManager.getInstance(activity).setTips(true);
        }
    }

    /**
     * Android's answer to a permission request of the main screen, which asks for none at its
     * start: there is nothing to act on.
     */
    public static void handlePermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
    }
}
