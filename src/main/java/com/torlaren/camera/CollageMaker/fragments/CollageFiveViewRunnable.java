/*
 * Wraps a call to CollageFive.layoutDividers on a stored view, so that layout work can run later
 * wherever this Runnable is executed.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageFiveViewRunnable implements Runnable {
    final CollageFive fragment;
    final View view;

    CollageFiveViewRunnable(CollageFive collageFive, View view) {
        this.fragment = collageFive;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutDividers(this.view);
    }
}
