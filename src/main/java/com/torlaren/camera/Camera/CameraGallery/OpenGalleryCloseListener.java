/*
 * Closes OpenGallery by forwarding a click on its close button to the activity's back handling.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.view.View;

class OpenGalleryCloseListener implements View.OnClickListener {
    final OpenGallery openGallery;

    OpenGalleryCloseListener(OpenGallery openGallery) {
        this.openGallery = openGallery;
    }

    @Override
    public void onClick(View v) {
        openGallery.onBackPressed();
    }
}
