/*
 * Given to the camera view as its b_2 callback. When a() is invoked, it sets the activity's
 * clickEnabled back to true, reaching the activity through the RecordClickListener it was built
 * with.
 */
package com.torlaren.camera.Camera;

import org.wysaid.view.CameraRecordGLSurfaceView;

class RecordStartListener implements CameraRecordGLSurfaceView.b_2 {

    final CameraActivity.RecordClickListener callback;

    RecordStartListener(CameraActivity.RecordClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
        callback.activity.clickEnabled = true;
    }
}
