/*
 * Holds the alarm setting for one day of the week, storing it in the Alarms table through ORMLite
 * and passing it between Android components as a Parcel. The day of week is the table's id column,
 * so there is at most one row per day, and save chooses between insert and update by looking that
 * day up first.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.synonia.nrj.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.Locale;

@DatabaseTable(tableName = "Alarms")
public class Alarm implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; Parcelable needs this field for an Alarm
     * to be read back from a Parcel.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
    /**
     * Primary key: saving a second alarm for the same day replaces the stored row instead of
     * adding one. No range is checked on this value, nor on hour or minute.
     */
    @DatabaseField(id = true, columnName = "day_of_week")
    private int dayOfWeek;

    @DatabaseField
    private int hour;

    @DatabaseField
    private int minute;

    @DatabaseField(columnName = "is_activated")
    private boolean activated;

    public Alarm() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every value. activated travels as a byte, and any non-zero byte reads as
     * true.
     */
    public Alarm(Parcel in) {
        dayOfWeek = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        activated = in.readByte() != 0;
    }

    public static Alarm newInstance(int dayOfWeek, int hour, int minute, boolean activated) {
        Alarm alarm = new Alarm();
        alarm.setDayOfWeek(dayOfWeek);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setActivated(activated);
        return alarm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dayOfWeek);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeByte((byte) (activated ? 1 : 0));
    }

    /**
     * Returns the row count reported by the DAO create or update. The declared SQLException is
     * passed on to the caller.
     */
    public int save(DatabaseHelper dbHelper) throws SQLException {
        if (dbHelper.alarmDao.getByDayOfWeek(dayOfWeek) == null) {
            return dbHelper.alarmDao.create(this);
        } else {
            return dbHelper.alarmDao.update(this);
        }
    }

    public int delete(DatabaseHelper dbHelper) {
        return dbHelper.alarmDao.delete(this);
    }

    @Override
    public String toString() {
        // Shows only the day number, e.g. "3" for dayOfWeek 3; hour, minute and activation are
        // left out.
        return String.format(Locale.getDefault(), "%d", dayOfWeek);
    }
}
