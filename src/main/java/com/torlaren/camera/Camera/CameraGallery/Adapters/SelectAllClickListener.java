package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.view.View;

import com.torlaren.camera.Camera.CameraGallery.GalleryMedia;

/**
 * One instance is created per bound date row, each holding the same outer adapter and its row's
 * position. A tap marks that row's items selected and redraws them with their check marks.
 */
class SelectAllClickListener implements View.OnClickListener {
    final OpenGalleryItemAdapter adapter;
    final int position;

    SelectAllClickListener(OpenGalleryItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        for (GalleryMedia media : adapter.galleryItems.get(position)) {
            media.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

}
