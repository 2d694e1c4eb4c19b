package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

/**
 * Defers layoutCollage on the given view until this runnable is run.
 */
class CollageExtraTwoRefreshRunnable
        implements Runnable
{
    final CollageExtraTwo fragment;
    final View view;

    CollageExtraTwoRefreshRunnable(CollageExtraTwo fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        fragment.layoutCollage(CollageExtraTwoRefreshRunnable.this.view);
    }
}
