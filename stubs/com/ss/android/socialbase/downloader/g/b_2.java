/*
 * Stand-in for the bytedance socialbase downloader's obfuscated type g.b_2 (part of the ad SDK,
 * not served): the progress record of one segment (chunkIndex -1) or of one chunk of a segment
 * of a download, as download.db.task stores it. Named as the callers name it.
 */
package com.ss.android.socialbase.downloader.g;

public class b_2 {
    public int downloadId;
    public int segmentIndex;
    public int chunkIndex;
    public long offset;
    public int value;

    public b_2(int downloadId, int segmentIndex, int chunkIndex, long offset, int value) {
        this.downloadId = downloadId;
        this.segmentIndex = segmentIndex;
        this.chunkIndex = chunkIndex;
        this.offset = offset;
        this.value = value;
    }
}
