/*
 * Holds a CollageThirteen fragment and a view so that layoutPanels(view) can be queued as a
 * Runnable. The pair is fixed when constructed.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers fragment.layoutPanels(view) to whatever thread or handler runs it.
 */
class ViewUpdateRunnableThirteen implements Runnable {
    final CollageThirteen fragment;
    final View view;

    ViewUpdateRunnableThirteen(CollageThirteen fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutPanels(this.view);
    }
}
