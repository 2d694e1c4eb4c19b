/*
 * Keeps a fragment and a view, and when run calls the fragment's relayoutPanels on that view.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageTwentyViewRunnable implements Runnable {

    final CollageTwenty fragment;
    final View view;

    CollageTwentyViewRunnable(CollageTwenty fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.relayoutPanels(view);
    }
}
