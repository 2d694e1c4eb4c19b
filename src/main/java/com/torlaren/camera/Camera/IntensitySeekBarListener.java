/*
 * Passes the intensity seek bar to the camera view on every progress change, dividing by 100 so
 * that a progress of 75 becomes 0.75f. Touch start and stop do nothing.
 */
package com.torlaren.camera.Camera;

import android.widget.SeekBar;

class IntensitySeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final CameraActivity activity;

    IntensitySeekBarListener(CameraActivity activity){
        this.activity = activity;
    }

    /**
     * fromUser is ignored, so a programmatic setProgress that changes the value also reaches the
     * camera view.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //不停滑动
            activity.cameraView.b(progress / 100f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //滑动开始
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //滑动停止
    }
}
