/*
 * Opens the app's SQLite database through ORMLite and builds both DAOs once, in the constructor.
 * onCreate makes the alarm and song tables the first time the database file is created. Each DAO
 * wraps the plain ORMLite DAO, and AlarmDao and SongDao add one lookup each on top of it.
 */
package fr.synonia.nrj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import fr.synonia.nrj.models.Alarm;
import fr.synonia.nrj.models.Song;

import java.sql.SQLException;
import java.util.List;

/**
 * The app's local database: one alarm per weekday and the songs liked or disliked. The DAOs throw
 * no checked exception, so callers without a throws clause can use them.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "nrj.db";
    /**
     * Raising this number makes the platform run onUpgrade, whose body changes no table.
     */
    private static final int DATABASE_VERSION = 1;

    public final AlarmDao alarmDao;
    public final SongDao songDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        try {
            // getDao may throw SQLException. It is rethrown unchecked, so the final fields are
            // always set or the constructor itself fails.
            alarmDao = new AlarmDao(getDao(Alarm.class));
            songDao = new SongDao(getDao(Song.class));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is first created, so each table is made once.
            TableUtils.createTable(connectionSource, Alarm.class);
            TableUtils.createTable(connectionSource, Song.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public static class AlarmDao extends RuntimeExceptionDao<Alarm, Integer> {

        AlarmDao(Dao<Alarm, Integer> dao) {
            super(dao);
        }

        public Alarm getByDayOfWeek(int dayOfWeek) {
            // The weekday number is used as the primary key: queryForId returns the alarm stored
            // under that day, or null when that day has no row.
            return queryForId(dayOfWeek);
        }
    }

    public static class SongDao extends RuntimeExceptionDao<Song, Integer> {

        SongDao(Dao<Song, Integer> dao) {
            super(dao);
        }

        /** The song stored under its own id (not the generated row key), or null. */
        public Song getById(String id) {
            // Matches the "id" column. An empty result gives null, and if several rows match, the
            // first one is returned.
            List<Song> songs = queryForEq("id", id);
            return songs.isEmpty() ? null : songs.get(0);
        }
    }
}
