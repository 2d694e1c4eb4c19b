/*
 * Defers one int update: the download id, segment index, chunk index and value are fixed when the
 * task is built, and run passes them to DownloadStore.updateInt with the helper's update
 * statement.
 */
package download.db.task;

import android.database.sqlite.SQLiteStatement;

class IntUpdateTask implements Runnable {
    final DownloadStore store;
    final int downloadId;
    final int segmentIndex;
    final int chunkIndex;
    final int value;

    IntUpdateTask(DownloadStore store, int downloadId, int segmentIndex, int chunkIndex, int value) {
        this.store = store;
        this.downloadId = downloadId;
        this.segmentIndex = segmentIndex;
        this.chunkIndex = chunkIndex;
        this.value = value;
    }

    @Override
    public void run() {
        // Errors are only printed here, so the thread running this task never sees them.
        try {
            SQLiteStatement statement = store.helper.getUpdateStatement();
            DownloadStore.updateInt(store, downloadId, segmentIndex, chunkIndex, value, statement);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
