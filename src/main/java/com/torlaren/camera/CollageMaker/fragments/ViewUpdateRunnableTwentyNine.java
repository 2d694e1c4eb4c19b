/*
 * Captures a CollageTwentyNine fragment and one view, so that layoutPanels(view) can be queued as
 * a Runnable. Neither reference changes after construction.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers fragment.layoutPanels(view) to whatever thread or handler runs it.
 */
class ViewUpdateRunnableTwentyNine implements Runnable {
    final CollageTwentyNine fragment;
    final View view;

    ViewUpdateRunnableTwentyNine(CollageTwentyNine fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutPanels(this.view);
    }
}
