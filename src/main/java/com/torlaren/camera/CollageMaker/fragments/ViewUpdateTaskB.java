/*
 * Captures a CollageTwentySeven fragment and a view at construction so the static panel layout
 * call later runs on exactly that pair; no other state is kept.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Posted Runnable that calls CollageTwentySeven.runLayoutPanels later.
 */
class ViewUpdateTaskB implements Runnable {
    final CollageTwentySeven fragment;

    final View view;

    ViewUpdateTaskB(CollageTwentySeven fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        CollageTwentySeven.runLayoutPanels(fragment, view);
    }
}
