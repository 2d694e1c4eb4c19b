/*
 * Counts down before a photo. Each tick shows activity.countdownSeconds through showFilterName and
 * then decrements it, and when the timer finishes, takePhoto is called. The number shown comes
 * from countdownSeconds, not from millisUntilFinished, so it must be set before start.
 */
package com.torlaren.camera.Camera;

import android.os.CountDownTimer;

class RecordCountdownTimer extends CountDownTimer {

    final CameraActivity activity;

    RecordCountdownTimer(CameraActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.showFilterName("" + activity.countdownSeconds);
        activity.countdownSeconds--;
    }

    @Override
    public void onFinish() {
        activity.takePhoto();//倒计时结束时拍照
    }
}
