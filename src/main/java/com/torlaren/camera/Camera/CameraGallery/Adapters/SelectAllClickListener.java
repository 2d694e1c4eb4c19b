package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.view.View;

/**
 * One instance is created per bound date row, each holding the same outer adapter.
 */
class SelectAllClickListener implements View.OnClickListener {
    final OpenGalleryItemAdapter adapter;

    SelectAllClickListener(OpenGalleryItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }

}
