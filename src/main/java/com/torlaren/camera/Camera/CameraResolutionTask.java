/*
 * Switches the camera preview to one of three size presets chosen by mode, then fades
 * activity.filterFrame out over one second. The background step only checks that a camera view
 * exists and posts the real work to the UI thread, so the calls on cameraView run on the main
 * thread. onPostExecute starts the fade after doInBackground returns.
 */
package com.torlaren.camera.Camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;

class CameraResolutionTask extends  AsyncTask<Void, Void, String>{

    final CameraActivity activity;
    /**
     * Preset selector: 0 and 1 both give 1920x1440, and only 0 sets isRatio. 2 gives 1080x1080.
     * Any other value leaves 0x0 and false.
     */
    final int mode;

    CameraResolutionTask(CameraActivity activity, int mode){
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {//任务在线程池中执行前在UI线程上调用
        super.onPreExecute();
}

    @Override
    protected String doInBackground(Void... voids) {//在后台线程中运行
        // Without a camera view there is nothing to change, but the empty string still reaches
        // onPostExecute, so the fade runs anyway.
        if (null == activity.cameraView) {
            return "";
        }
        activity.runOnUiThread(()->{//切换到UI线程运行
            int width = 0;
            int height = 0;
            boolean isRatio = false;
            //按模式选择预览尺寸
            switch (mode){
                case 0:
                    width = 1920;
                    height = 1440;
                    isRatio = true;
                    break;
                case 1:
                    width = 1920;
                    height = 1440;
                    break;
                case 2:
                    width = 1080;
                    height = 1080;
                    break;
                default:
                    break;
            }
            try {
                activity.cameraView.a(width, height, false);
                activity.cameraView.b(isRatio);
                // The view is paused and resumed right after the new values are passed in. Any
                // exception from these four calls is caught and ignored.
                activity.cameraView.onPause();
                activity.cameraView.onResume();
                } catch (Exception e) {
            }
        });
            return "";
        }

    @Override
    protected void onPostExecute(String s) {//doInBackground()返回值为传入参数
        //执行过渡渐变动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(activity.filterFrame,
                "alpha", 1.0f, 0.0f);
        // 1000 ms alpha animation from 1 to 0. FadeOutAnimatorListener only defers to its adapter
        // base when it ends.
        objectAnimator.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new FadeOutAnimatorListener(this));//设置动画监听
        animatorSet.start();
        }
}
