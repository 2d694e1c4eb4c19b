package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Runs layoutPanes for the given view whenever this runnable is executed.
 */
class ThirtySevenViewRunnable implements Runnable {
    final CollageThirtySeven fragment;
    final View view;

    ThirtySevenViewRunnable(CollageThirtySeven fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutPanes(this.view);
    }
}
