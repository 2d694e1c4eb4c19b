/*
 * Wraps a CollageFourty fragment and one view so that layoutCollage(view) can be queued as a
 * Runnable. Both references are fixed at construction.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Runs fragment.layoutCollage(view) later, on whichever thread executes this runnable.
 */
class ViewUpdateRunnableFourty implements Runnable {
    final CollageFourty fragment;
    final View view;

    ViewUpdateRunnableFourty(CollageFourty fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutCollage(this.view);
    }
}
