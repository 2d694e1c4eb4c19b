/*
 * Pins one list item to the top: once its row has scrolled past the top, the sticky view is moved
 * out of the row into an overlay container, and it is moved back into the row when the row shows
 * again. Subclasses supply the view, its adapter position, its size and the container. Lists
 * without a LinearLayoutManager are ignored.
 */
package com.torlaren.camera.core.view.pinlist;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AdsorbentListener extends RecyclerView.OnScrollListener {

    protected abstract View getStickyView(); //置顶的view

    protected abstract int getStickyPosition(); //置顶的位置

    protected abstract int getViewWidth();    //置顶的宽度

    protected abstract int getViewHeight(); //置顶的高度

    protected abstract ViewGroup getGroup(); //父容器

    /**
     * The index check makes repeated scroll callbacks a no-op once attached. The header is first
     * removed from its old parent because a view can have only one parent, and addView would
     * otherwise throw.
     */
    private void attachHeader(RecyclerView recyclerView, int index) {
        try {
            ViewGroup group = getGroup();
            View header = getStickyView();
            //group不包含header 才将header贴在group上
            if (group.indexOfChild(header) < 0) {
                if (shouldScrollToPosition()) {
                    recyclerView.stopScroll();
                    recyclerView.scrollToPosition(index);
                }
                ViewParent headerParent = header.getParent();
                if (headerParent instanceof ViewGroup) {
                    ((ViewGroup) headerParent).removeView(header);
                }
                group.addView(header, createLayoutParams());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index is a child index among the attached rows, not an adapter position; the header goes
     * back only into a row that is a ViewGroup not already holding it.
     */
    private void detachHeader(RecyclerView recyclerView, int index) {
        ViewGroup group = getGroup();
        View header = getStickyView();
        try {
            View sticky = recyclerView.getChildAt(index);
            if (group.indexOfChild(header) >= 0) {
                group.removeView(header);
            }
            if (sticky instanceof ViewGroup) {
                if (((ViewGroup) sticky).indexOfChild(header) < 0) {
                    ((ViewGroup) sticky).removeView(header);
                    ((ViewGroup) sticky).addView(header, createLayoutParams());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(getViewWidth(), getViewHeight());
    }

    private boolean shouldScrollToPosition() {
        return true;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            int stickyPosition = getStickyPosition();
            // Attach when the sticky row is at or above the first visible item and the content
            // moves up; detach when the row lies in the visible range but is not first, e.g. first
            // 3 and sticky 5 give row index 2.
            if (first >= stickyPosition && dy > 0) {
                attachHeader(recyclerView, stickyPosition);
            } else if ((first + 1) <= stickyPosition && last >= stickyPosition) {
                detachHeader(recyclerView, stickyPosition - first);
            }
        }
    }

}
