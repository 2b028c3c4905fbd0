/*
 * Opens DatabaseHelper on the Robolectric application and checks two DAOs. Alarms saved for the
 * same weekday collapse into one row holding the latest values. Songs are stored, looked up and
 * deleted by their string id.
 */
package fr.synonia.nrj.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.synonia.nrj.models.Alarm;
import fr.synonia.nrj.models.Song;

/** An alarm saved again for its weekday updates that row; songs are found by their own id. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void alarmsKeepOneRowPerDayAndSongsAreFoundByTheirId() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Alarm.newInstance(2, 7, 30, true).save(db);
        Alarm.newInstance(2, 8, 15, false).save(db);
        // Two saves for day 2 give a count of 1, and the stored hour is 8: the 8:15 save replaced
        // the 7:30 row.
        assertEquals(1, db.alarmDao.countOf());
        assertEquals(8, db.alarmDao.getByDayOfWeek(2).getHour());

        new Song("sg-1", false).save(db);
        assertFalse(db.songDao.getById("sg-1").isLike());
        db.songDao.getById("sg-1").delete(db);
        assertNull(db.songDao.getById("sg-1"));
        db.close();
    }
}
