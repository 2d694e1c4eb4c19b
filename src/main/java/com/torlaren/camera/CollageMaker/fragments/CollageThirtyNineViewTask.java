/*
 * Holds a fragment and a view so that CollageThirtyNine.access$2300(fragment, view) can be posted
 * and made later, when run executes.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageThirtyNineViewTask implements Runnable {

    final CollageThirtyNine fragment;
    final View view;

    CollageThirtyNineViewTask(CollageThirtyNine fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void run() {
        CollageThirtyNine.access$2300(fragment, view);
    }
}
