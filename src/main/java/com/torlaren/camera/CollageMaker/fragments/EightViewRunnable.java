/*
 * Holds a CollageEight fragment and one view so that running this runnable calls layoutCollage on
 * that view.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class EightViewRunnable implements Runnable {
    final CollageEight fragment;
    final View view;

    EightViewRunnable(CollageEight fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutCollage(this.view);
    }
}
