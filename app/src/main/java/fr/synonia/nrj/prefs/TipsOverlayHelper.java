package fr.synonia.nrj.prefs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;

/**
 * The tips overlays, each shown once while tips are on: an overlay comes over the screen with its
 * text, its background fading in, and a tap takes it away.
 */
public class TipsOverlayHelper {

    /**
     * The alarm tip, over the alarm screen.
     */
    public static void show(Activity activity, boolean destroyed, View overlay, View background, View text) {
        PrefsManager prefs = PrefsManager.getInstance(activity);
        if (!destroyed && prefs.isTips() && !prefs.isAlarmTip() && reveal(overlay, background)) {
            prefs.setAlarmTip();
        }
    }

    /**
     * The player tip, over the mini player's controls.
     */
    public static void showPlayerTips(Activity activity, View overlay, View background, View text) {
        PrefsManager prefs = PrefsManager.getInstance(activity);
        if (prefs.isTips() && !prefs.isPlayerTip() && reveal(overlay, background)) {
            prefs.setPlayerTip();
        }
    }

    /**
     * The home tip, which points at the search action.
     */
    public static void setup(Fragment fragment, ActionBar actionBar, View overlay, View background, View text) {
        PrefsManager prefs = PrefsManager.getInstance(fragment.getActivity());
        if (prefs.isTips() && !prefs.isHomeTip() && reveal(overlay, background)) {
            prefs.setHomeTip();
        }
    }

    /**
     * The wall tip, over the genre wall.
     */
    public static void showWallTip(Activity activity, View overlay, View background) {
        PrefsManager prefs = PrefsManager.getInstance(activity);
        if (prefs.isTips() && !prefs.isWallTip() && reveal(overlay, background)) {
            prefs.setWallTip();
        }
    }

    /**
     * The user reached what the tip shows: it has been shown, and its overlay goes.
     */
    public static void show(View overlay, View background) {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    private static boolean reveal(View overlay, View background) {
        if (overlay == null || background == null) {
            return false;
        }
        overlay.setVisibility(View.VISIBLE);
        overlay.setOnClickListener(v -> show(overlay, background));
        background.setAlpha(0);
        background.animate().alpha(1).setDuration(500).start();
        return true;
    }
}
