/*
 * Packages CollageFourtyEight.layoutCells with a fixed view argument as a Runnable. Each run
 * passes that same captured view.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Calls layoutCells(view) when run.
 */
class ViewUpdateRunnableFourtyEight implements Runnable {
    final CollageFourtyEight fragment;
    final View view;

    ViewUpdateRunnableFourtyEight(CollageFourtyEight fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.layoutCells(this.view);
    }
}
