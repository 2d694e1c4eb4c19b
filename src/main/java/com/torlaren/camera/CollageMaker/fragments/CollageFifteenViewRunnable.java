/*
 * When run, calls the fragment's layoutCollage on the captured view, so that the layout step can
 * be passed around as a Runnable.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageFifteenViewRunnable implements Runnable {

    final CollageFifteen fragment;
    final View view;

    CollageFifteenViewRunnable(CollageFifteen fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutCollage(view);
    }
}
