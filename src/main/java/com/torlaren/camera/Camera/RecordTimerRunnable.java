/*
 * Self-rescheduling one-second tick. Each run logs and displays sessionCounter, increments it, and
 * posts itself on recordHandler again 1000 ms later, so it keeps going until removed from that
 * handler.
 */
package com.torlaren.camera.Camera;

import android.util.Log;

class RecordTimerRunnable implements Runnable {

    final CameraActivity activity;

    RecordTimerRunnable(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("debug", "video count:" + activity.sessionCounter);
        activity.updateTimeLabel(activity.sessionCounter);
        activity.sessionCounter++;
        activity.recordHandler.postDelayed(this, 1000);
    }
}
