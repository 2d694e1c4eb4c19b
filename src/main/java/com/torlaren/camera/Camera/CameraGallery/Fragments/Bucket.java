/*
 * Plain holder for one media folder: its display name, a content Uri drawn as its thumbnail, and
 * the number of items it holds.
 */
package com.torlaren.camera.Camera.CameraGallery.Fragments;

import android.net.Uri;

public class Bucket {

    private String name;
    private Uri uri;
    private int count;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public Uri getUri() {
        return uri;
    }
}
