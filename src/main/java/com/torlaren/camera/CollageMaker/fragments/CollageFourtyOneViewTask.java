package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers a call to layoutViews with this view until the runnable runs.
 */
class CollageFourtyOneViewTask implements Runnable {

    final CollageFourtyOne fragment;
    final View view;

    CollageFourtyOneViewTask(CollageFourtyOne fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void run() {
        fragment.layoutViews(view);
    }
}
