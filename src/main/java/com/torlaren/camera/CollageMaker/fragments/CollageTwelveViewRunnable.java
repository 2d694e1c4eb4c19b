/*
 * When run, passes the captured view to the fragment's layoutPanels, so the call can be handed off
 * as a Runnable.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageTwelveViewRunnable implements Runnable {

    final CollageTwelve fragment;
    final View view;

    CollageTwelveViewRunnable(CollageTwelve fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        fragment.layoutPanels(view);
    }
}
