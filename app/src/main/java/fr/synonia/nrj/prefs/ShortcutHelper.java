/*
 * Rebuilds the launcher's dynamic shortcuts: three fixed entries and, when a radio was last
 * played, a fourth labelled with its name. Each shortcut opens MainActivity with a shortcut_key
 * extra.
 */
package fr.synonia.nrj.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import fr.synonia.nrj.R;
import fr.synonia.nrj.activities.MainActivity;

import java.util.ArrayList;

/**
 * The launcher's shortcuts to the app (Android 7.1 and later), opened by MainActivity from their
 * "shortcut_key": 1 the genre wall, 2 Home's suggestions, 3 Home's favourites; and the radio last
 * played, which Home plays again.
 */
public class ShortcutHelper {

    public static void create(Context context) {
        // ShortcutManager exists only from API 25 (Android 7.1), so earlier devices get no
        // shortcuts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        shortcuts.add(shortcut(context, "search", context.getString(R.string.search), 1));
        shortcuts.add(shortcut(context, "suggestions", context.getString(R.string.home_tab_suggestions), 2));
        shortcuts.add(shortcut(context, "favorites", context.getString(R.string.home_tab_favorites), 3));
        String radio = PrefsManager.getInstance(context).getLastWebRadio();
        if (!TextUtils.isEmpty(radio)) {
            // Key -1 sets this entry apart from the three numbered screens, and the label carries
            // the radio's name.
            shortcuts.add(shortcut(context, "radio", radio, -1));
        }
        // setDynamicShortcuts replaces the whole set, so when no radio is stored, an earlier radio
        // shortcut is removed.
        context.getSystemService(ShortcutManager.class).setDynamicShortcuts(shortcuts);
    }

    private static ShortcutInfo shortcut(Context context, String id, String label, int key) {
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN).putExtra("shortcut_key", key);
        return new ShortcutInfo.Builder(context, id).setShortLabel(label).setIntent(intent).build();
    }
}
