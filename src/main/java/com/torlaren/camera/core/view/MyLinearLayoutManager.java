/*
 * A LinearLayoutManager that catches an IndexOutOfBoundsException thrown by its layout pass and
 * prints it instead of letting it propagate.
 */
package com.torlaren.camera.core.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the list changing under a layout pass.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is swallowed, and that layout pass stays unfinished;
            // other exceptions still propagate.
            e.printStackTrace();
        }
    }
}
