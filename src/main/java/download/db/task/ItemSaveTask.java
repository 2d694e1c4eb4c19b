/*
 * Defers saving the captured task through DownloadStore.saveItem. Unlike the other tasks here, it
 * takes the insert statement from the store's cache rather than its helper.
 */
package download.db.task;

import com.ss.android.socialbase.downloader.g.c_2;

class ItemSaveTask implements Runnable {
    final DownloadStore store;
    final c_2 task;

    ItemSaveTask(DownloadStore store, c_2 task) {
        this.store = store;
        this.task = task;
    }

    @Override
    public void run() {
        // Any Throwable is printed and swallowed.
        try {
            DownloadStore.saveItem(store, task, store.cache.getInsertStatement());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
