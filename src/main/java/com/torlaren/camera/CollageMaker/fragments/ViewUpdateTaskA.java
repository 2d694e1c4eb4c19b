/*
 * Captures a CollageThirty fragment and a view at construction so the static layout call later
 * runs on exactly that pair; no other state is kept.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Posted Runnable that calls CollageThirty.layoutCollageFor later.
 */
class ViewUpdateTaskA implements Runnable {
    final CollageThirty fragment;

    final View view;

    ViewUpdateTaskA(CollageThirty fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageThirty.layoutCollageFor(fragment, view);
    }
}
