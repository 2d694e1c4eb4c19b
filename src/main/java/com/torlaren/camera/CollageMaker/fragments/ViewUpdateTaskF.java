/*
 * Defers fragment.switchView(view), holding the CollageFourtyFour fragment and target view fixed
 * from construction until run executes.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class ViewUpdateTaskF implements Runnable {
    final CollageFourtyFour fragment;

    final View view;

    ViewUpdateTaskF(CollageFourtyFour fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.switchView(view);
    }
}
