package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.view.View;

import com.torlaren.camera.Camera.CameraGallery.GalleryMedia;

import java.util.ArrayList;

/**
 * One instance is created per bound date row, each holding the same outer adapter. A tap marks
 * the adapter's items selected and redraws them with their check marks.
 */
class SelectAllClickListener implements View.OnClickListener {
    final OpenGalleryItemAdapter adapter;

    SelectAllClickListener(OpenGalleryItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        for (ArrayList<GalleryMedia> group : adapter.galleryItems) {
            for (GalleryMedia media : group) {
                media.setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
