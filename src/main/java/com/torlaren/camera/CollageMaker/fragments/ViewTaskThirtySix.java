/*
 * Runnable that defers fragment.updateView for one view; the fragment and view are fixed in the
 * constructor and passed unchanged when it runs.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class ViewTaskThirtySix implements Runnable {
    final View view;
    final CollageThirtySix fragment;

    ViewTaskThirtySix(CollageThirtySix fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void run() {
        fragment.updateView(view);
    }
}
