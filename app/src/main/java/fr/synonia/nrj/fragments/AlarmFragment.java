/*
 * The screen has two pages, and both are views already in the layout rather than fragments of the
 * pager. The radio spinner and the repeat checkbox write straight to PrefsManager. Each weekday
 * gets a row backed by an Alarm, read from the database or made fresh by Alarm.newInstance. Every
 * change to a row goes through save, which writes the alarm with the helper opened in
 * onViewCreated and then hands it to AlarmReceiver.schedule. The helper is closed in
 * onDestroyView, so saves depend on the view being alive.
 */
package fr.synonia.nrj.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.db.DatabaseHelper;
import fr.synonia.nrj.models.Alarm;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.services.AlarmReceiver;

import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The alarm clock screen. Its first page sets the alarm: the radio it plays, whether it repeats
 * each week, and for each weekday its time and whether it is on; each change is saved and
 * scheduled (AlarmReceiver). Its second page is the sleep timer (SleepPageFragment).
 */
public class AlarmFragment extends BaseFragment {

    @BindView(R.id.alarm_pager)
    ViewPager pager;

    @BindView(R.id.alarm_radio_spinner)
    Spinner radioSpinner;

    @BindView(R.id.alarm_repeat_checkbox)
    CheckBox repeatCheckBox;

    @BindView(R.id.alarm_days)
    ViewGroup daysLayout;

    /**
     * A new helper is made in each onViewCreated and closed in onDestroyView, so each view has its
     * own.
     */
    private DatabaseHelper dbHelper;

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two pages are the layout's own views; the second one holds the sleep timer.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // No page is inflated here: the existing page view is looked up in the container
                // and returned, and isViewFromObject matches it by identity.
                return container.findViewById(position == 0 ? R.id.alarm_settings_page : R.id.alarm_sleep_page);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.menu_alarm : R.string.sleep_page_title);
            }
        });
        // The sleep page is added only when the child fragment manager does not already hold one,
        // as it does after a restore, so a rebuilt view never gets a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.alarm_sleep_page) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.alarm_sleep_page, SleepPageFragment.newInstance()).commit();
        }

        final PrefsManager prefs = PrefsManager.getInstance(getContext());
        final ArrayList<WebRadios> radios = BaseApplication.getWebRadioList();
        ArrayAdapter<WebRadios> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, radios);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        radioSpinner.setAdapter(adapter);
        // indexOf gives -1 when the saved radio id finds no radio in the list. Math.max turns that
        // into the first radio.
        radioSpinner.setSelection(Math.max(0, radios.indexOf(BaseApplication.getWebRadioById(prefs.getAlarmRadioId()))));
        radioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.setAlarmRadioId(radios.get(position).getRadioId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        repeatCheckBox.setChecked(prefs.getAlarmRepeating() != 0);
        // The preference is stored as 1 or 0. Any non-zero value reads back as checked.
        repeatCheckBox.setOnCheckedChangeListener((button, checked) -> prefs.setAlarmRepeating(checked ? 1 : 0));

        dbHelper = new DatabaseHelper(getContext());
        // Weekday numbers follow Calendar, from 1 (Sunday) to 7 (Saturday).
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // This rotates the days so the rows start on the locale's first day. With Monday (2)
            // first: i=0 gives (2+0-1)%7+1=2, i=5 gives 7, and i=6 gives 7%7+1=1, so the rows run
            // Monday to Saturday, then Sunday.
            int day = (firstDay + i - 1) % 7 + 1;
            Alarm alarm = dbHelper.alarmDao.getByDayOfWeek(day);
            // A day with no stored row gets a fresh Alarm, which reaches the database only when
            // the user changes that row.
            addDay(alarm != null ? alarm : Alarm.newInstance(day, 7, 0, false));
        }
    }

    /**
     * One row for the alarm of a weekday: a switch turns it on or off, and its time opens a picker;
     * a time picked turns the alarm on.
     */
    private void addDay(final Alarm alarm) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_alarm_day, daysLayout, false);
        final CompoundButton daySwitch = row.findViewById(R.id.alarm_day_switch);
        final TextView timeView = row.findViewById(R.id.alarm_day_time);
        // getWeekdays() is indexed by the Calendar constants 1 to 7, so the day number picks its
        // name directly.
        daySwitch.setText(DateFormatSymbols.getInstance().getWeekdays()[alarm.getDayOfWeek()]);
        daySwitch.setChecked(alarm.isActivated());
        // This listener is the only path that turns an alarm on or off and saves it. The
        // setChecked(true) call below goes through it as well.
        daySwitch.setOnCheckedChangeListener((button, checked) -> {
            alarm.setActivated(checked);
            save(alarm);
        });
        showTime(timeView, alarm);
        timeView.setOnClickListener(v -> new TimePickerDialog(getActivity(), (picker, hour, minute) -> {
            alarm.setHour(hour);
            alarm.setMinute(minute);
            showTime(timeView, alarm);
            // If the switch is already on, the new time is saved directly. Otherwise
            // setChecked(true) fires the switch listener, which activates and saves the alarm, so
            // the alarm is saved once either way.
            if (daySwitch.isChecked()) {
                save(alarm);
            } else {
                daySwitch.setChecked(true);
            }
        }, alarm.getHour(), alarm.getMinute(), true).show());
        daysLayout.addView(row);
    }

    private static void showTime(TextView timeView, Alarm alarm) {
        // Shows a zero-padded 24-hour time: hour 7, minute 5 becomes "07:05".
        timeView.setText(String.format(Locale.getDefault(), "%02d:%02d", alarm.getHour(), alarm.getMinute()));
    }

    private void save(Alarm alarm) {
        try {
            // A failed write is only logged, and the alarm is still passed to schedule afterwards.
            alarm.save(dbHelper);
        } catch (SQLException e) {
            Crashlytics.logException(e);
        }
        AlarmReceiver.schedule(getContext(), alarm);
    }

    @Override
    public void onDestroyView() {
        // Closes this view's helper before the base class tears the view down.
        dbHelper.close();
        super.onDestroyView();
    }
}
