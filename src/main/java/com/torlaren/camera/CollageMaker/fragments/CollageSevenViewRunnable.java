/*
 * Stores a fragment and a view, and when run calls the fragment's arrangeLayouts on that view.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageSevenViewRunnable implements Runnable {

    final CollageSeven fragment;
    final View view;

    CollageSevenViewRunnable(CollageSeven fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.arrangeLayouts(view);
    }
}
