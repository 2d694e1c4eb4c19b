/*
 * Defers fragment.switchView(view), holding the CollageTwentySix fragment and target view fixed
 * from construction until run executes.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class ViewUpdateTaskE implements Runnable {
    final CollageTwentySix fragment;

    final View view;

    ViewUpdateTaskE(CollageTwentySix fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.switchView(view);
    }
}
