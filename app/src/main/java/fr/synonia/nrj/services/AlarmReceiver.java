package fr.synonia.nrj.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.activities.MainActivity;
import fr.synonia.nrj.db.DatabaseHelper;
import fr.synonia.nrj.models.Alarm;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

import java.util.Calendar;

/**
 * The alarm clock: when a weekday's alarm goes off, the alarm's radio (or the default radio) plays,
 * and that day's alarm is set again for the next week, or turned off when alarms don't repeat.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String EXTRA_DAY_OF_WEEK = "DAY_OF_WEEK";

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        // When the app was not running, it has no radios yet: they come with the set-up, fetched
        // as at start.
        if (BaseApplication.getWebRadios().isEmpty()) {
            MainActivity.fetchSetup(context, () -> playAlarmRadio(prefs));
        } else {
            playAlarmRadio(prefs);
        }

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        Alarm alarm = dbHelper.alarmDao.getByDayOfWeek(intent.getIntExtra(EXTRA_DAY_OF_WEEK, 0));
        if (prefs.getAlarmRepeating() == 0) {
            alarm.setActivated(false);
            dbHelper.alarmDao.update(alarm);
        }
        dbHelper.close();
        schedule(context, alarm);
    }

    private static void playAlarmRadio(PrefsManager prefs) {
        WebRadios radio = BaseApplication.getWebRadioById(prefs.getAlarmRadioId());
        if (radio == null) {
            radio = BaseApplication.getDefaultWebRadio();
        }
        if (radio != null) {
            PlayerManager.getInstance().play(radio);
        }
    }

    /**
     * Sets the alarm of the day with AlarmManager for its next time (this week or the next), or
     * cancels it when it is off. Each weekday has its own alarm.
     */
    public static void schedule(Context context, Alarm alarm) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra(EXTRA_DAY_OF_WEEK, alarm.getDayOfWeek());
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, alarm.getDayOfWeek(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!alarm.isActivated()) {
            am.cancel(alarmIntent);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, alarm.getDayOfWeek());
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }
}
