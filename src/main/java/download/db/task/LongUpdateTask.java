/*
 * Defers one long update keyed by download id and segment index only, with no chunk index. run
 * passes the values fixed at construction to DownloadStore.updateLong with the helper's update
 * statement.
 */
package download.db.task;

import android.database.sqlite.SQLiteStatement;

class LongUpdateTask implements Runnable {
    final DownloadStore store;
    final int downloadId;
    final int segmentIndex;
    final long offset;

    LongUpdateTask(DownloadStore store, int downloadId, int segmentIndex, long offset) {
        this.store = store;
        this.downloadId = downloadId;
        this.segmentIndex = segmentIndex;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Failures are printed and swallowed, so run returns normally.
        try {
            SQLiteStatement statement = store.helper.getUpdateStatement();
            DownloadStore.updateLong(store, downloadId, segmentIndex, offset, statement);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
