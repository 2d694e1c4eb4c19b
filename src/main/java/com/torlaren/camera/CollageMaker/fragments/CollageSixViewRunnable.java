/*
 * Wraps a call to the static CollageSix.layoutDividers for the stored fragment and view, so it can
 * run later as a Runnable.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageSixViewRunnable implements Runnable {
    final CollageSix fragment;
    final View view;

    CollageSixViewRunnable(CollageSix collageSix, View view) {
        this.fragment = collageSix;
        this.view = view;
    }

    @Override
    public void run() {
        CollageSix.layoutDividers(this.fragment, this.view);
    }
}
