package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Deferred call to the fragment's layoutPanels for one view.
 */
class ViewTaskEighteen implements Runnable {
    final View view;
    final CollageEighteen fragment;

    ViewTaskEighteen(CollageEighteen fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void run() {
        fragment.layoutPanels(view);
    }
}
