package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers a call to layoutViews with this view until the runnable runs.
 */
class CollageTwentyTwoViewTask implements Runnable {

    final CollageTwentyTwo fragment;
    final View view;

    CollageTwentyTwoViewTask(CollageTwentyTwo fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void run() {
        fragment.layoutViews(view);
    }
}
