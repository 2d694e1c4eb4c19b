/*
 * Spacing for a two-column RecyclerView grid. Every item gets spacing below it, and the gap
 * between the columns comes from right spacing on even positions and left spacing on odd ones.
 */
package com.torlaren.camera.Camera;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 等间距
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemOffsetDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        // Position 4 is even and gets right spacing, while position 5 gets left spacing.
        // NO_POSITION (-1) gives -1 % 2 == -1, so it takes the odd branch.
        boolean even = parent.getChildAdapterPosition(view) % 2 == 0;//偶数项
        if (even) {
            //item是第一项
            outRect.right = spacing;
        } else {
            //item是第二项
            outRect.left = spacing;
        }
    }
}
