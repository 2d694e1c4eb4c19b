/*
 * Holds a fragment and a view, and when run calls the fragment's layoutPanels with that view.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageFiftyViewRunnable implements Runnable {

    final CollageFifty fragment;
    final View view;

    CollageFiftyViewRunnable(CollageFifty fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutPanels(view);
    }
}
