package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers fragment.layoutCollage(view) to whatever thread or handler runs it.
 */
class ViewUpdateRunnableTen implements Runnable {
    final CollageTen fragment;
    final View view;

    ViewUpdateRunnableTen(CollageTen fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutCollage(this.view);
    }
}
