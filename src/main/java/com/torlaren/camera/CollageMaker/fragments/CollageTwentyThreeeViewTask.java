package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers a call to layoutRowsOf with this view until the runnable runs.
 */
class CollageTwentyThreeeViewTask implements Runnable {

    final CollageTwentyThreee fragment;
    final View view;

    CollageTwentyThreeeViewTask(CollageTwentyThreee fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void run() {
        CollageTwentyThreee.layoutRowsOf(fragment, view);
    }
}
