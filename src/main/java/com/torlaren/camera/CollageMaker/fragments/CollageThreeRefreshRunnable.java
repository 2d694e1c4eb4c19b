/*
 * Holds a CollageThree fragment and a view so that CollageThree.access$2300 can be called with
 * them later, at whatever point this runnable is posted and run.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.view.View;

class CollageThreeRefreshRunnable
        implements Runnable
{
    final CollageThree fragment;
    final View view;

    CollageThreeRefreshRunnable(CollageThree fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run()
    {
        CollageThree.access$2300(fragment, CollageThreeRefreshRunnable.this.view);
    }
}
