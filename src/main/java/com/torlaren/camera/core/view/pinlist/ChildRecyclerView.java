package com.torlaren.camera.core.view.pinlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/*
 * Child recyclerview - tells the parent RecyclerView whether it is
 * scrolled to its top, so the parent can decide who takes the scroll.
 *
 * The parent RecyclerView must implement {@link ScrollCallback}.
 */
public class ChildRecyclerView extends RecyclerView {

    WeakReference<ScrollCallback> parentRef = null; // Reference to parent
    boolean interceptEnabled = true; // Useful to temporarily enable/disable

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        attachScrollListener();
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachScrollListener();
    }

    /**
     * The first call only finds and caches the nearest ScrollCallback ancestor; the parent hears
     * the child's state from later touch events.
     */
    private void notifyParent() {
        if (parentRef == null) {
            // Look up the nearest ancestor implementing ScrollCallback
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof ScrollCallback) {
                    // Weak so the child does not keep the parent alive.
                    parentRef = new WeakReference<>((ScrollCallback) parent);
                    break;
                }
                parent = parent.getParent();
            }
        } else {
            // False at the top, so the parent gets true exactly when the child is at its top.
            boolean scrollable = canScrollVertically(-1);
            parentRef.get().setChildScrollable(!scrollable);
        }
    }

    private void attachScrollListener() {
        addOnScrollListener(new ChildScrollListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before super, so the parent flag is current when this event is handled.
        if (interceptEnabled) {
            notifyParent();
        }
        return super.dispatchTouchEvent(event);
    }

}
