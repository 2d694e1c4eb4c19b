/*
 * Holds a CollageExtraOne fragment and a view so that CollageExtraOne.access$2300 can be called
 * with them later, at whatever point this runnable is posted and run.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageExtraOneRefreshRunnable
        implements Runnable
{
    final CollageExtraOne fragment;
    final View view;

    CollageExtraOneRefreshRunnable(CollageExtraOne fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        CollageExtraOne.access$2300(fragment, CollageExtraOneRefreshRunnable.this.view);
    }
}
