package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Deferred call to the fragment's layoutViews for one view.
 */
class ViewTaskEleven implements Runnable {
    final View view;
    final CollageEleven fragment;

    ViewTaskEleven(CollageEleven fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutViews(view);
    }
}
