/*
 * Defers fragment.switchView(view), holding the CollageThirtyFive fragment and target view fixed
 * from construction until run executes.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class ViewUpdateTaskG implements Runnable {
    final CollageThirtyFive fragment;

    final View view;

    ViewUpdateTaskG(CollageThirtyFive fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.switchView(view);
    }
}
