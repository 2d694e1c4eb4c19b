/*
 * Routes one bound view's clicks to MainActivity.onClick. The base class calls doClick only while
 * debounced clicks are enabled, which filters out accidental double taps.
 */
package com.torlaren.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainActivityClickListener4 extends DebouncingOnClickListener {

    final MainActivity_ViewBinding binding;
    final MainActivity activity;

    MainActivityClickListener4(MainActivity_ViewBinding binding, MainActivity activity){
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
            activity.onClick(p0);
        }
}
