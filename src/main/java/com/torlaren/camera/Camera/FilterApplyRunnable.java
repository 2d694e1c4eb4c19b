/*
 * Posted to the activity's main handler by FilterItemClickListener. It hands the current filter
 * config to cameraView.b, then calls b with 1.0f, prints any failure and removes further pending
 * posts of itself.
 */
package com.torlaren.camera.Camera;

class FilterApplyRunnable implements Runnable {

    final FilterItemClickListener clickListener;

    FilterApplyRunnable(FilterItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            // Reads the static currentFilterConfig when it runs, not when it was posted.
            clickListener.activity.cameraView.b(CameraActivity.currentFilterConfig);
            clickListener.activity.cameraView.b(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickListener.activity.mainHandler.removeCallbacks(this);
    }
}
