/*
 * Wraps a call to CollageTwentyFive.resizeLayouts with the stored view, letting that resizing run
 * later wherever this Runnable is executed.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageTwentyFiveViewRunnable implements Runnable {
    final CollageTwentyFive fragment;
    final View view;

    CollageTwentyFiveViewRunnable(CollageTwentyFive collageTwentyFive, View view) {
        this.fragment = collageTwentyFive;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.resizeLayouts(this.view);
    }
}
