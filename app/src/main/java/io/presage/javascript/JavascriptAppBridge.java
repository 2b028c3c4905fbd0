/*
 * Exposes app and device details and controls to JavaScript in a WebView, all through the Context
 * given at construction. Locale and orientation are reported as short strings, and
 * forceOrientation both records and requests a new orientation. execute turns a registered action
 * name plus JSON parameters into an action object and runs it.
 */
package io.presage.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.webkit.JavascriptInterface;

import io.presage.actions.ActionRegistry;
import io.presage.actions.NewAction;
import io.presage.json.GsonProvider;
import io.presage.utils.PermissionChecker;

import java.util.Locale;

public final class JavascriptAppBridge {

    private Context context;

    public JavascriptAppBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public final String getVersion() {
        return "1.8.2";
    }

    @JavascriptInterface
    public final String getLocale() {
        // Builds language_COUNTRY only from two-letter codes: French in France gives "fr_FR",
        // French with no country gives "fr", and a three-letter language such as "fil" gives "en".
        StringBuilder builder = new StringBuilder();
        try {
            Locale current = context.getResources().getConfiguration().locale;
            String language = current.getLanguage();
            if (language.length() == 2) {
                builder.append(language);
                String country = current.getCountry();
                if (country.length() == 2) {
                    builder.append("_").append(country);
                }
            } else {
                builder.append("en");
            }
        } catch (Exception e) {
            // A failure after the language was appended keeps that partial result; only an empty
            // builder falls back to "en".
            if (builder.length() == 0) {
                builder.append("en");
            }
        }
        return builder.toString();

    }

    @JavascriptInterface
    public final String getOrientation() {
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "portrait";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "landscape";
            default:
                return "unknown";
        }
    }

    @JavascriptInterface
    public final void forceOrientation(final String orientation) {
        int requestedOrientation;
        // Any value but "landscape", "portrait" included, requests portrait; a null orientation
        // throws NullPointerException here.
        if (orientation.equals("landscape")) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (orientation.equals("portrait")) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // Setting the configuration field lets getOrientation report the new value at once. The
        // cast on the next line requires the context to be an Activity, or it throws
        // ClassCastException.
        context.getResources().getConfiguration().orientation = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        ((Activity) context).setRequestedOrientation(requestedOrientation);
    }

    @JavascriptInterface
    public final boolean checkPermission(final int permission) {
        return PermissionChecker.getInstance().hasPermission(permission);
    }

    @JavascriptInterface
    public final boolean resolveIntent(final String intent) {
        return PermissionChecker.getInstance().canResolveIntent(intent);
    }

    @JavascriptInterface
    public final void execute(final String name, final String parameters) {
        ActionRegistry.getInstance();
        ActionRegistry.Info info = ActionRegistry.findAction(name);
        // An unknown name throws IllegalArgumentException back to the bridge caller instead of
        // running anything.
        if (info == null) {
            throw new IllegalArgumentException("Action " + name + " does not exist.");
        }
        // The JSON parameters are deserialized into the action type registered under the name.
        NewAction action = (NewAction) GsonProvider.getGson(this.context).fromJson(parameters, info.getActionClass());
        // Runs synchronously on the thread that invoked the bridge.
        action.execute();
    }
}
