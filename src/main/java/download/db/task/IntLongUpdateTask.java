/*
 * Defers one update: the download id, segment index, chunk index and long offset are fixed when
 * the task is built, and run passes them to DownloadStore.updateIntLong with the helper's update
 * statement.
 */
package download.db.task;

import android.database.sqlite.SQLiteStatement;

class IntLongUpdateTask implements Runnable {
    final DownloadStore store;
    final int downloadId;
    final int segmentIndex;
    final int chunkIndex;
    final long offset;

    IntLongUpdateTask(DownloadStore store, int downloadId, int segmentIndex, int chunkIndex, long offset) {
        this.store = store;
        this.downloadId = downloadId;
        this.segmentIndex = segmentIndex;
        this.chunkIndex = chunkIndex;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Any failure from getting the statement or from the update is printed and swallowed, so
        // the thread running this task never sees it.
        try {
            SQLiteStatement statement = store.helper.getUpdateStatement();
            DownloadStore.updateIntLong(store, downloadId, segmentIndex, chunkIndex, offset, statement);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
