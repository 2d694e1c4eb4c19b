/*
 * Acts only when the parent's childAutoFling flag is set and the parent has settled at its bottom
 * with a nonzero velocity from the last touch up. The search is depth-first and stops at the first
 * RecyclerView whose left edge lies within the parent's horizontal span, and that list gets half
 * the velocity.
 */
package com.torlaren.camera.core.view.pinlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
 * When the parent recyclerview stops at its end, forward its last touch
 * velocity as a fling to the first child recyclerview found (recursively)
 * inside the view of its last item.
 */
class ParentFlingListener extends RecyclerView.OnScrollListener {

    final ParentRecyclerView parentView;

    ParentFlingListener(ParentRecyclerView parentRecyclerView) {
        this.parentView = parentRecyclerView;
    }

    /**
     * Compares on-screen left edges: the child counts when its x lies in [parent left, parent left
     * + width). For example, a velocity of 4000 px/s flings the child at 2000.
     */
    private boolean flingIfVisible(ViewGroup parent, View child) {
        int[] children = new int[2];
        int[] parents = new int[2];
        parent.getLocationOnScreen(parents);
        child.getLocationOnScreen(children);
        // Only the horizontal position is checked, not the actual visibility
        if (children[0] >= parents[0] &&
                children[0] < parents[0] + parent.getMeasuredWidth()) {
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).fling(0, parentView.flingVelocity / 2);
                return true;
            }
        }
        return false;
    }

    private boolean flingRecursive(ViewGroup viewParent, View child) {
        if (flingIfVisible(viewParent, child)) {
            return true;
        }
        // Only ViewGroup children are descended into, since a plain view cannot hold a list; the
        // first match ends the search.
        if (child instanceof ViewGroup) {
            for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                View v = ((ViewGroup) child).getChildAt(j);
                if (v instanceof ViewGroup) {
                    if (flingRecursive(viewParent, v)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (!parentView.childAutoFling) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!parentView.canScrollVertically(1) &&
                    parentView.flingVelocity != 0) {
                RecyclerView.LayoutManager lm = parentView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                    int idx = linearLayoutManager.findFirstVisibleItemPosition();
                    // Child indices start at the first attached row, so subtracting the first
                    // visible position maps the last adapter item to a child index: with 10 items
                    // and position 7 first, this gives child 2. The result is null when that row
                    // is not attached.
                    View child = lm.getChildAt(lm.getItemCount() - 1 - idx);
                    if (child != null) {
                        flingRecursive(recyclerView, child);
                    }
                }
            }
        }
    }
}
