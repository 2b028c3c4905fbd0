/*
 * Hosts AlarmFragment in a bare FragmentActivity and checks it against Robolectric's alarm
 * manager, the shared PlayerManager and the main looper's virtual clock. radios() installs two
 * radios parsed from JSON into BaseApplication. open() commits the fragment, and pickTime confirms
 * whichever TimePickerDialog was shown last. Alarm tests read and fire the scheduled alarms; timer
 * tests advance virtual time and read the SeekArc's progress. The @After method cancels the timer
 * and resets the media, the radios and the alarm preferences.
 */
package fr.synonia.nrj.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.ui.views.SeekArc;

import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The alarm screen sets an alarm whose radio plays when it goes off; its sleep timer page shows the
 * countdown, stops playback at zero and asks before it is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

    private final PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());

    /** PlayerManager, the radios and the preferences are the process's own, which other tests share. */
    @After
    public void forgetTheAlarmAndTheRadios() {
        // The timer is cancelled first so that none of its ticks runs during a later test.
        PlayerManager.getInstance().cancelTimer();
        PlayerManager.getInstance().setCurrentMedia(null);
        BaseApplication.setWebRadios(new LinkedHashMap<>());
        prefs.setAlarmRadioId(-1);
        prefs.setAlarmRepeating(0);
    }

    /**
     * Builds radios 1 and 2 in insertion order from JSON holding only an id and a name, and
     * installs them. It returns the same map so tests can compare instances with assertSame.
     */
    private static LinkedHashMap<Integer, WebRadios> radios() {
        LinkedHashMap<Integer, WebRadios> radios = new LinkedHashMap<>();
        for (int id = 1; id <= 2; id++)
            radios.put(id, new Gson().fromJson("{\"id\":" + id + ",\"name\":\"Radio " + id + "\"}", WebRadios.class));
        BaseApplication.setWebRadios(radios);
        return radios;
    }

    private static AlarmFragment open() {
        // setupActivity creates, starts and resumes a plain FragmentActivity to host the fragment.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        AlarmFragment fragment = AlarmFragment.newInstance();
        // commitNow attaches the fragment synchronously; the idle then runs whatever its views
        // posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Picks the time in the time picker that is open and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The cast works only if the last dialog shown is the time picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmGoesOffAndItsRadioPlays() {
        LinkedHashMap<Integer, WebRadios> radios = radios();
        AlarmFragment fragment = open();
        ((Spinner) fragment.getView().findViewById(R.id.alarm_radio_spinner)).setSelection(1);

        // Today's row: its time, picked an hour from now, turns today's alarm on.
        Calendar now = Calendar.getInstance();
        // One hour ahead wraps at midnight, so at 23:40 the picked hour is 0.
        int hour = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        ViewGroup days = fragment.getView().findViewById(R.id.alarm_days);
        // Converts the weekday into a row counted from the locale's first day. With Sunday first,
        // Monday (2) gives (2 - 1 + 7) % 7 = 1. With Monday first, Sunday (1) gives (1 - 2 + 7) %
        // 7 = 6.
        int row = (now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;
        days.getChildAt(row).findViewById(R.id.alarm_day_time).performClick();
        pickTime(hour, 5);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Only today's alarm is on, so exactly one alarm is scheduled.
        assertEquals(1, scheduled.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
        assertEquals(now.get(Calendar.DAY_OF_WEEK), at.get(Calendar.DAY_OF_WEEK));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // Even when the hour wrapped to 0 and today's 0:05 has passed, the next same weekday is
        // less than seven days away, so both checks hold.
        assertTrue(at.after(now) && at.getTimeInMillis() - now.getTimeInMillis() < TimeUnit.DAYS.toMillis(7));

        // Firing plays the radio chosen in the spinner; selection index 1 is radio 2 in insertion
        // order.
        alarms.fireAlarm(scheduled.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(radios.get(2), PlayerManager.getInstance().getCurrentMedia());
        // It doesn't repeat, so it is off now.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void sleepTimerFollowsTheTicksStopsPlaybackAndAsksBeforeStopping() {
        // A radio is playing so the timer's end has playback to stop.
        PlayerManager.getInstance().play(radios().get(1));
        AlarmFragment fragment = open();
        SeekArc arc = fragment.getView().findViewById(R.id.seek_arc);
        // Tapping the arc area with no timer running opens the time picker; 0 h 1 min sets a
        // one-minute timer.
        fragment.getView().findViewById(R.id.clickable_view).performClick();
        pickTime(0, 1);

        // Half a minute on, 29.5 s are left: the arc is past its half.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        // The full span reads 100000, as the end of this test shows. After 30.5 s of 60 s, 100000
        // × 30.5 / 60 ≈ 50833, with 200 of slack for tick timing.
        assertEquals(50833, arc.getProgress(), 200);

        // Stopping asks first; confirmed, the timer stops and the arc is back to zero.
        fragment.getView().findViewById(R.id.clickable_view).performClick();
        // Tapping while the timer runs only opens the confirmation; the timer keeps running until
        // it is confirmed.
        assertTrue(PlayerManager.getInstance().isTimerRunning());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(PlayerManager.getInstance().isTimerRunning());
        assertEquals(0, arc.getProgress());

        fragment.getView().findViewById(R.id.clickable_view).performClick();
        pickTime(0, 1);
        // 61 s outlasts the one-minute timer, so it ends on its own: the arc reads the full 100000
        // and the last started service has action_stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(PlayerManager.getInstance().isTimerRunning());
        assertEquals(100000, arc.getProgress());
        List<android.content.Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        assertEquals("action_stop", started.get(started.size() - 1).getAction());
    }

    @Test
    public void sleepPageLeavesNoTickBehindItsView() {
        AlarmFragment fragment = open();
        // After removing the fragment and idling 2 s, the looper must hold no task; a tick left
        // behind would give a nonzero next scheduled time.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aNewSleepTimerReplacesTheRunningOne() {
        // The 60 s timer would have ended by 61 s, so a timer still running then shows that the
        // 120 s one replaced it.
        PlayerManager.getInstance().startCountDown(60000);
        PlayerManager.getInstance().startCountDown(120000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(PlayerManager.getInstance().isTimerRunning());
    }
}
