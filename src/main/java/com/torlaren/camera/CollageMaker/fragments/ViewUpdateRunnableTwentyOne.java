package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Calls copyBitmapFor(view) when run. Any returned value is not used here.
 */
class ViewUpdateRunnableTwentyOne implements Runnable {
    final CollageTwentyOne fragment;
    final View view;

    ViewUpdateRunnableTwentyOne(CollageTwentyOne fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutPanels(this.view);
    }
}
