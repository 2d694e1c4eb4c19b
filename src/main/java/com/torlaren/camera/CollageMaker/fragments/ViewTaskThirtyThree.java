/*
 * The fragment and view are captured once in final fields, so whenever this Runnable runs,
 * applyPanelLayout receives that same pair.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Deferred call to CollageThirtyThree.applyPanelLayout for one captured view.
 */
class ViewTaskThirtyThree implements Runnable {
    final View view;
    final CollageThirtyThree fragment;

    ViewTaskThirtyThree(CollageThirtyThree fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
    @Override
    public void run() {
        CollageThirtyThree.applyPanelLayout(fragment, view);
    }
}
