/*
 * Runs the insert and update tasks on an in-memory SQLite database under Robolectric, checking the
 * segment row after each step.
 */
package download.db.task;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ss.android.socialbase.downloader.g.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadStoreTest {

    @Test
    public void insertThenUpdateKeepsWhatIsNotUpdated() {
        DownloadStore store = new DownloadStore(SQLiteDatabase.create(null));
        new InfoInsertTask(store, new b_2(7, 1, 2, 100L, 3)).run();
        // Expects cur_offset to move from 100 to 250 while value stays 3.
        new IntLongUpdateTask(store, 7, 1, 2, 250L).run();
        assertEquals("250/3", row(store));
        // Expects value to change from 3 to 9 while cur_offset stays 250.
        new IntUpdateTask(store, 7, 1, 2, 9).run();
        assertEquals("250/9", row(store));
        // Download id 8 matches no row, so row 7 must still read 250/9.
        new IntUpdateTask(store, 8, 1, 2, 1).run();
        assertEquals("250/9", row(store));
    }

    private static String row(DownloadStore store) {
        // Formats the row of download 7 as cur_offset/value, for example 250/3.
        try (Cursor c = store.db.rawQuery("SELECT cur_offset, value FROM download_segment WHERE download_id = ?",
                new String[]{"7"})) {
            c.moveToFirst();
            return c.getLong(0) + "/" + c.getInt(1);
        }
    }
}
