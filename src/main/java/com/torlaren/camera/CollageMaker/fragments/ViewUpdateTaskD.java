package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Posted Runnable that calls layoutPanels on the fragment later.
 */
class ViewUpdateTaskD implements Runnable {
    final CollageThirtyEight fragment;

    final View view;

    ViewUpdateTaskD(CollageThirtyEight fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutPanels(view);
    }
}
