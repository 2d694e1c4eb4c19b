package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers layoutPanels on the given view until this runnable is run.
 */
class CollageThirtyTwoRefreshRunnable
        implements Runnable
{
    final CollageThirtyTwo fragment;
    final View view;

    CollageThirtyTwoRefreshRunnable(CollageThirtyTwo fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        fragment.layoutPanels(CollageThirtyTwoRefreshRunnable.this.view);
    }
}
