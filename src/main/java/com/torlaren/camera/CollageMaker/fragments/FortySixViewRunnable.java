/*
 * Holds a CollageFourtySix fragment and one view so that running this runnable calls
 * layoutDividers on that view.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class FortySixViewRunnable
        implements Runnable {
    final CollageFourtySix fragment;
    final View view;

    FortySixViewRunnable(CollageFourtySix fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutDividers(this.view);
    }
}
