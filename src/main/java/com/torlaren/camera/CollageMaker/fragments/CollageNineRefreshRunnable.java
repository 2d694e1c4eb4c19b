package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers resizeLayouts on the given view until this runnable is run.
 */
class CollageNineRefreshRunnable
        implements Runnable
{
    final CollageNine fragment;
    final View view;

    CollageNineRefreshRunnable(CollageNine fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        fragment.resizeLayouts(CollageNineRefreshRunnable.this.view);
    }
}
