/*
 * Defers one insert: run takes the insert statement from the store's helper and passes it, with
 * the store and the captured info, to DownloadStore.insertInfo.
 */
package download.db.task;

import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.g.b_2;

class InfoInsertTask implements Runnable {
    final DownloadStore store;
    final b_2 info;

    InfoInsertTask(DownloadStore store, b_2 info) {
        this.store = store;
        this.info = info;
    }

    @Override
    public void run() {
        // Any Throwable, including one from getting the statement, is printed and swallowed, so
        // run returns normally.
        try {
            SQLiteStatement statement = store.helper.getInsertStatement();
            DownloadStore.insertInfo(store, info, statement);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
