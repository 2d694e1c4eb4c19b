/*
 * Stand-in for the bytedance socialbase downloader's obfuscated type g.c_2 (part of the ad SDK,
 * not served): one download item (id, url and file it is saved to), as download.db.task stores
 * it. Named as the callers name it.
 */
package com.ss.android.socialbase.downloader.g;

public class c_2 {
    public int id;
    public String url;
    public String savePath;

    public c_2(int id, String url, String savePath) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
    }
}
