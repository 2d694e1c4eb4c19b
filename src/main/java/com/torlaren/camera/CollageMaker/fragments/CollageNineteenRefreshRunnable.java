package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers layoutDividers on the given view until this runnable is run.
 */
class CollageNineteenRefreshRunnable
        implements Runnable
{
    final CollageNineteen fragment;
    final View view;

    CollageNineteenRefreshRunnable(CollageNineteen fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        fragment.layoutDividers(CollageNineteenRefreshRunnable.this.view);
    }
}
