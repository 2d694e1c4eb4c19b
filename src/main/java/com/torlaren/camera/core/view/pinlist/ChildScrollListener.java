package com.torlaren.camera.core.view.pinlist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/*
 * Monitor when child-recyclerview stops scrolling so we can correct
 * parent-child-recyclerview state here in a single place.
 *
 * Also kick off fling for the parent.
 */
class ChildScrollListener extends RecyclerView.OnScrollListener {

    final ChildRecyclerView childView;

    ChildScrollListener(ChildRecyclerView childRecyclerView) {
        this.childView = childRecyclerView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (!childView.interceptEnabled) {
            return;
        }
        // A fling can stop at the top with no touch, so the state is refreshed here before asking
        // the parent to fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Null until the first touch has found the parent.
            if (childView.parentRef != null) {
                boolean newS = !childView.canScrollVertically(-1);
                childView.parentRef.get().setChildScrollable(newS);
                childView.parentRef.get().flingParent();
            }
        }
    }
}
