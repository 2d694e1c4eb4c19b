/*
 * Shows the activity's elapsed seconds, increments them, and reposts itself every 1000 ms until it
 * is removed from the handler.
 */
package com.torlaren.camera.filters;

class RecordTimer implements Runnable {

    final FilterCameraActivity activity;

    RecordTimer(FilterCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateTimer(activity.elapsedSeconds);
        activity.elapsedSeconds += 1;
        activity.handler.postDelayed(this, 1000);
    }
}
