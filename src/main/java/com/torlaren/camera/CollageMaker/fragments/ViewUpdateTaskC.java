/*
 * Defers fragment.switchView(view), holding the CollageFourtyFive fragment and target view fixed
 * from construction until run executes.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class ViewUpdateTaskC implements Runnable {
    final CollageFourtyFive fragment;

    final View view;

    ViewUpdateTaskC(CollageFourtyFive fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.switchView(view);
    }
}
