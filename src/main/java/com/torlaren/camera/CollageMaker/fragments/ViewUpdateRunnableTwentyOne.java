/*
 * Binds a CollageTwentyOne fragment to one view so that layoutPanels can be queued as a Runnable.
 * The same view is passed on every run.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Calls layoutPanels(view) when run.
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
