package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Holds a view so layoutPanels can run on it later.
 */
class FortySevenViewRunnable implements Runnable {
    final CollageFourtySeven fragment;
    final View view;

    FortySevenViewRunnable(CollageFourtySeven fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutPanels(this.view);
    }
}
