package fr.synonia.nrj.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.events.LiveRefreshEvent;

/**
 * Receives the live-video alarms (promo start, live start, live end) that BaseApplication
 * schedules, and has the live banner and menu refreshed.
 */
public class LiveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("REFRESH", false)) {
            BaseApplication.getEventBus().post(new LiveRefreshEvent());
        }
    }
}
