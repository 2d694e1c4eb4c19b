/*
 * Resizes a view by linear interpolation from a start width and height to a target over a fixed
 * 300 ms, writing the size into the view's layout params on each frame.
 */
package com.torlaren.camera.Camera;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewSizeAnimation extends Animation {
    private float toWidth, toHeight, fromWidth, fromHeight;
    private View view;

    public ViewSizeAnimation(View view, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.view = view;
        this.setDuration(300);//每次变化的动画时间是300毫秒
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t){
        // interpolatedTime runs from 0 to 1. For example, height 100 to 300 at 0.5 gives 200. The
        // int cast truncates, so 150.9 becomes 150.
        float heightNow = (toHeight - fromHeight) * interpolatedTime + fromHeight;
        float widthNow = (toWidth - fromWidth) * interpolatedTime + fromWidth;
        // The view must already have LayoutParams; requestLayout makes the new size take effect.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.height = (int) heightNow;
        p.width = (int) widthNow;        view.requestLayout();
    }
}
