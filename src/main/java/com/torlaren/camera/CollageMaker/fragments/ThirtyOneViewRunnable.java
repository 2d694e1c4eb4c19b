package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers layoutPanels on one view until this runnable is executed.
 */
class ThirtyOneViewRunnable implements Runnable {
    final CollageThirtyOne fragment;
    final View view;

    ThirtyOneViewRunnable(CollageThirtyOne fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutPanels(this.view);
    }
}
