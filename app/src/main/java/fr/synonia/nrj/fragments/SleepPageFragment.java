/*
 * Sets, shows and stops a sleep timer whose countdown runs in PlayerManager; the fragment only
 * starts it and draws it. onTimeSet turns the picked hours and minutes into milliseconds and
 * starts the countdown. Each CountDownTimerTickEvent redraws the center text and the arc through
 * updateTimerDisplay. A tap on clickableView or on the toolbar sleep item offers to stop a running
 * timer, or otherwise opens the picker. Stopping cancels the timer and draws zero.
 */
package fr.synonia.nrj.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.models.events.CountDownTimerTickEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.ui.views.SeekArc;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SleepPageFragment extends BaseFragment implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {

    private Handler handler = new Handler();
    /**
     * Reposts itself every second. onCreateView starts it and onDestroyView removes it.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
        }
    };

    @BindView(R.id.seek_arc)
    SeekArc seekArc;

    @BindView(R.id.clickable_view)
    View clickableView;

    /**
     * Splits the remaining time into hours and the leftover minutes and seconds. For example,
     * 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as "01:02:05". 125,000
     * ms has zero hours and shows "02:05".
     */
    private void updateTimerDisplay(long timerStart, long timerRemaining) {
        long hours = TimeUnit.MILLISECONDS.toHours(timerRemaining);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timerRemaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timerRemaining));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timerRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timerRemaining));
        if (hours != 0) {
            seekArc.setCenterText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            seekArc.setCenterText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        }
        // Elapsed time is scaled by 100000 in long arithmetic before dividing, and a zero start
        // avoids division by zero. For example, start 60,000 and remaining 15,000 give 45,000 ×
        // 100000 / 60,000 = 75,000.
        if (timerStart == 0) {
            seekArc.setProgress(0);
        } else {
            seekArc.setProgress((int) ((timerStart - timerRemaining) * 100000L / timerStart));
        }
    }

    public static SleepPageFragment newInstance() {
        return new SleepPageFragment();
    }

    @Override
    public boolean shouldRegisterBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sleep_page;
    }

    private void showTimePicker() {
        // The picker opens at 00:00 in 24-hour mode, and the chosen hours and minutes are read as
        // a duration. Any exception from show is ignored, and the tracking event is sent either
        // way.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this.getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, this, 0, 0, true);
        timePickerDialog.setTitle(R.string.time_picker_title);
        timePickerDialog.updateTime(0, 0);
        try {
            timePickerDialog.show();
        } catch (Exception e) {

        }
        // Tracking
        Tracker.getInstance().category(R.integer.ga_category_alarm).action(R.string.alarm_label).send();
    }

    /**
     * Cancels the countdown in PlayerManager, then draws (0, 0), which shows "00:00" with progress
     * 0.
     */
    void stopSleepTimer(MaterialDialog materialDialog, DialogAction dialogAction) {
        PlayerManager.getInstance().cancelTimer();
        updateTimerDisplay(0, 0);
    }

    /**
     * A running timer gets a stop confirmation; otherwise the picker opens for a new duration.
     */
    @Override
    public void onClick(View v) {
        if (PlayerManager.getInstance().isTimerRunning()) {
            MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
            b.title(R.string.app_name)
                    .content(R.string.popup_stop_sleep_timer_alert_text)
                    .positiveText(R.string.popup_stop_sleep_timer_positive)
                    .negativeText(R.string.popup_stop_sleep_timer_negative)
                    .onPositive((dialog, action) -> stopSleepTimer(dialog, action));
            try {
                b.show();
            } catch (Exception exception) {
                // Nothing
            }
        } else {
            showTimePicker();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared so the toolbar shows only menu_sleep_list while this page is
        // active.
        menu.clear();
        inflater.inflate(R.menu.menu_sleep_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sleep item belongs to the alarm screen, so the toolbar is rebuilt without it.
        getActivity().invalidateOptionsMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // clickableView and seekArc are used only after super.onCreateView returns. The center
        // text starts as "00:00:00" until the first tick or reset.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        clickableView.setOnClickListener(this);

        seekArc.setCenterText(String.format(Locale.getDefault(), "%02d:%02d:%02d", 0, 0, 0));
        handler.post(tickRunnable);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The tick posted by onCreateView goes with the view, so a new view does not add a second.
        handler.removeCallbacks(tickRunnable);
        super.onDestroyView();
    }

    /**
     * Does the same as onClick for menu_sleep, confirming through resetSleepTimer, and returns
     * true. Other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sleep) {
            if (PlayerManager.getInstance().isTimerRunning()) {
                MaterialDialog.Builder b = new MaterialDialog.Builder(getActivity());
                b.title(R.string.app_name)
                        .content(R.string.popup_stop_sleep_timer_alert_text)
                        .positiveText(R.string.popup_stop_sleep_timer_positive)
                        .negativeText(R.string.popup_stop_sleep_timer_negative)
                        .onPositive((dialog, action) -> resetSleepTimer(dialog, action));
                try {
                    b.show();
                } catch (Exception exception) {
                    // Nothing
                }
            } else {
                showTimePicker();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same steps as stopSleepTimer, used by the toolbar confirmation.
     */
    void resetSleepTimer(MaterialDialog materialDialog, DialogAction dialogAction) {
        PlayerManager.getInstance().cancelTimer();
        updateTimerDisplay(0, 0);
    }

    @Subscribe
    public void onCountDownTimerTickEvent(CountDownTimerTickEvent event) {
        // The second value is passed as the remaining time.
        updateTimerDisplay(event.getStartTime(), event.getRemainingTime());
    }

    /**
     * Runs only while the picker's view is shown. For example, 1 h 30 gives 3,600,000 + 1,800,000
     * = 5,400,000 ms for startCountDown, and the arc becomes visible.
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        if (view.isShown()) {
            seekArc.setVisibility(View.VISIBLE);

            long lHours = TimeUnit.MILLISECONDS.convert(hourOfDay, TimeUnit.HOURS);
            long lMinutes = TimeUnit.MILLISECONDS.convert(minute, TimeUnit.MINUTES);
            PlayerManager.getInstance().startCountDown(lHours + lMinutes);
        }
    }
}
