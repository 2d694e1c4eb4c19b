package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Deferred call to the fragment's layoutPanels for one captured view.
 */
class ViewTaskFourtyTwo implements Runnable {
    final View view;
    final CollageFourtyTwo fragment;

    ViewTaskFourtyTwo(CollageFourtyTwo fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void run() {
        fragment.layoutPanels(view);
    }
}
