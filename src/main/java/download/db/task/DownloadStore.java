/*
 * The constructor creates both tables if they are absent and wraps each in a Helper that holds its
 * INSERT OR REPLACE text and, for segments, a COALESCE update. Callers take a compiled statement
 * from a Helper and pass it to the static methods. Those methods clear, bind and run the statement
 * while holding its lock, so threads sharing a statement do not mix their bindings.
 */
package download.db.task;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.g.b_2;
import com.ss.android.socialbase.downloader.g.c_2;

/**
 * Stores download progress in SQLite for the tasks of this package: segment and chunk records
 * (b_2) through helper, download items (c_2) through cache. A segment's own record has chunk
 * index -1. Values always go in as bound arguments.
 */
public class DownloadStore {
    static final String SEGMENT_TABLE = "download_segment";
    static final String ITEM_TABLE = "download_item";

    final SQLiteDatabase db;
    final Helper helper;
    final Helper cache;

    public DownloadStore(SQLiteDatabase db) {
        this.db = db;
        // UNIQUE over the three keys makes INSERT OR REPLACE of an existing download, segment and
        // chunk replace that row rather than add a new one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SEGMENT_TABLE + " (download_id INTEGER, segment_index INTEGER,"
                + " chunk_index INTEGER, cur_offset INTEGER, value INTEGER,"
                + " UNIQUE (download_id, segment_index, chunk_index))");
        // The id primary key likewise lets saving an item again overwrite it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ITEM_TABLE + " (id INTEGER PRIMARY KEY, url TEXT, save_path TEXT)");
        helper = new Helper(db,
                "INSERT OR REPLACE INTO " + SEGMENT_TABLE
                        + " (download_id, segment_index, chunk_index, cur_offset, value) VALUES (?, ?, ?, ?, ?)",
                // A null offset or value keeps the stored one, so one statement serves every update.
                "UPDATE " + SEGMENT_TABLE + " SET cur_offset = COALESCE(?, cur_offset), value = COALESCE(?, value)"
                        + " WHERE download_id = ? AND segment_index = ? AND chunk_index = ?");
        cache = new Helper(db,
                "INSERT OR REPLACE INTO " + ITEM_TABLE + " (id, url, save_path) VALUES (?, ?, ?)", null);
    }

    /**
     * Compiles each statement once and hands the same one out after that.
     */
    static class Helper {
        final SQLiteDatabase db;
        final String insertSql;
        final String updateSql;
        private SQLiteStatement insertStatement;
        private SQLiteStatement updateStatement;

        Helper(SQLiteDatabase db, String insertSql, String updateSql) {
            this.db = db;
            this.insertSql = insertSql;
            this.updateSql = updateSql;
        }

        /**
         * Synchronized so that two threads asking at once compile only one statement; the first
         * call compiles it and later calls reuse it.
         */
        synchronized SQLiteStatement getInsertStatement() {
            if (insertStatement == null) {
                insertStatement = db.compileStatement(insertSql);
            }
            return insertStatement;
        }

        synchronized SQLiteStatement getUpdateStatement() {
            if (updateStatement == null) {
                updateStatement = db.compileStatement(updateSql);
            }
            return updateStatement;
        }
    }

    static void insertInfo(DownloadStore store, b_2 info, SQLiteStatement statement) {
        // Bind order follows the column list of the insert: download, segment, chunk, offset,
        // value.
        synchronized (statement) {
            statement.clearBindings();
            statement.bindLong(1, info.downloadId);
            statement.bindLong(2, info.segmentIndex);
            statement.bindLong(3, info.chunkIndex);
            statement.bindLong(4, info.offset);
            statement.bindLong(5, info.value);
            statement.executeInsert();
        }
    }

    static void saveItem(DownloadStore store, c_2 item, SQLiteStatement statement) {
        synchronized (statement) {
            statement.clearBindings();
            statement.bindLong(1, item.id);
            bindText(statement, 2, item.url);
            bindText(statement, 3, item.savePath);
            statement.executeInsert();
        }
    }

    static void updateLong(DownloadStore store, int downloadId, int segmentIndex, long offset, SQLiteStatement statement) {
        // Chunk index -1 aims the update at the segment's own record, and the null value keeps its
        // stored value. Example: downloadId 7, segment 2 and offset 4096 set cur_offset to 4096 on
        // the row (7, 2, -1).
        update(statement, offset, null, downloadId, segmentIndex, -1);
    }

    static void updateIntLong(DownloadStore store, int downloadId, int segmentIndex, int chunkIndex, long offset,
                              SQLiteStatement statement) {
        update(statement, offset, null, downloadId, segmentIndex, chunkIndex);
    }

    static void updateInt(DownloadStore store, int downloadId, int segmentIndex, int chunkIndex, int value,
                          SQLiteStatement statement) {
        // Only value changes here: passing 50 binds NULL and 50, so cur_offset stays as stored.
        update(statement, null, value, downloadId, segmentIndex, chunkIndex);
    }

    private static void update(SQLiteStatement statement, Long offset, Integer value, int downloadId,
                               int segmentIndex, int chunkIndex) {
        // The clear, bind and execute steps must not interleave with another thread using the same
        // statement, which is why they hold the lock on it.
        synchronized (statement) {
            statement.clearBindings();
            // Binding NULL makes COALESCE fall back to the current column value, which leaves that
            // column unchanged.
            if (offset == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, offset);
            }
            if (value == null) {
                statement.bindNull(2);
            } else {
                statement.bindLong(2, value);
            }
            statement.bindLong(3, downloadId);
            statement.bindLong(4, segmentIndex);
            statement.bindLong(5, chunkIndex);
            // When no row matches the keys nothing changes; the update never creates a row.
            statement.executeUpdateDelete();
        }
    }

    private static void bindText(SQLiteStatement statement, int index, String text) {
        // bindString rejects null, so a missing url or path is stored as SQL NULL.
        if (text == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, text);
        }
    }
}
