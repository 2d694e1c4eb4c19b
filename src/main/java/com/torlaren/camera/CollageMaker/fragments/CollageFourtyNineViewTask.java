/*
 * Holds a fragment and a view so that CollageFourtyNine.access$2300(fragment, view) can be posted
 * and made later, when run executes.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageFourtyNineViewTask implements Runnable {

    final CollageFourtyNine fragment;
    final View view;

    CollageFourtyNineViewTask(CollageFourtyNine fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void run() {
        CollageFourtyNine.access$2300(fragment, view);
    }
}
