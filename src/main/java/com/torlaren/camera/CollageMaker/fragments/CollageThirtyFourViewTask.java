package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers a call to callLayoutPanels with this view until the runnable runs.
 */
class CollageThirtyFourViewTask implements Runnable {

    final CollageThirtyFour fragment;
    final View view;

    CollageThirtyFourViewTask(CollageThirtyFour fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void run() {
        CollageThirtyFour.callLayoutPanels(fragment, view);
    }
}
