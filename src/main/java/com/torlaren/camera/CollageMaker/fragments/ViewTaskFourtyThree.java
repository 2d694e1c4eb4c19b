/*
 * Both references are fixed in the constructor, so posting this Runnable defers layoutCollageOf
 * without changing which fragment and view it receives.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Deferred call to CollageFourtyThree.layoutCollageOf for one captured view.
 */
class ViewTaskFourtyThree implements Runnable {
    final View view;
    final CollageFourtyThree fragment;

    ViewTaskFourtyThree(CollageFourtyThree fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void run() {
        CollageFourtyThree.layoutCollageOf(fragment, view);
    }
}
