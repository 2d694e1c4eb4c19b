/*
 * Parent list that decides, from each touch it dispatches, whether the gesture belongs to itself
 * or to a nested list. trackTouch records the start point and velocity of every event. Once a move
 * is found to be vertical, handleMove hands the gesture over at the parent's bottom by restarting
 * it with a synthetic cancel and down. The nested list reports through setChildScrollable whether
 * it is at its top, and calls flingParent when it stops.
 */
package com.torlaren.camera.core.view.pinlist;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ParentRecyclerView extends RecyclerView implements ScrollCallback {

    private boolean childScrollable = true;  // True when the child list is scrolled to its top
    private float startY = 0;    // Initial Y coordinate
    private float startX = 0;    // Initial X coordinate
    private VelocityTracker velocityTracker = null;
    int flingVelocity = 0;                  // Velocity measured on the last touch up
    private boolean directionLocked = false;// When first determined vertical, don't go horizontal next
    private boolean touchPending = true;    // True until the gesture has been re-dispatched to the child
    private boolean trackVelocity = true;   // Hard disabler of velocity tracking for child fling
    boolean childAutoFling = false;     // Whether to start child fling automatically or not
    private boolean flingEnabled = true;    // Enables flinging the parent when the child stops

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        attachScrollListener();
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachScrollListener();
    }

    private MotionEvent cancelEvent(float rawX, float rawY) {
        return obtainMotionEvent(MotionEvent.ACTION_CANCEL, rawX, rawY);
    }

    private MotionEvent obtainMotionEvent(int action, float rawX, float rawY) {
        long time = SystemClock.uptimeMillis();

        return MotionEvent.obtain(time, time, action, rawX, rawY, 0);
    }

    private void handleMove(MotionEvent event) {
        // Until the direction is locked, moves whose vertical distance does not exceed the
        // horizontal one, ties included, are ignored.
        if (!directionLocked && Math.abs(event.getY() - startY) <= Math.abs(event.getX() - startX)) {
            return;
        }
        directionLocked = true;

        boolean atBottom = !canScrollVertically(1);
        boolean draggingUp = event.getY() - startY < 0;
        // Hand over when the parent cannot scroll further down and either the nested list is not
        // at its top or the finger moves up; otherwise give the gesture back.
        if (atBottom && (!childScrollable || draggingUp)) {
            interceptTouch(event);
        } else {
            resetTouch(event);
        }
    }

    private MotionEvent obtainDownEvent(float rawX, float rawY) {
        return obtainMotionEvent(MotionEvent.ACTION_DOWN, rawX, rawY);
    }

    private void attachScrollListener() {
        addOnScrollListener(new ParentFlingListener(this));
    }

    /**
     * touchPending lets the cancel-and-down pair go out once per gesture. The re-dispatched down
     * passes through trackTouch again, so the start point moves to the current position and the
     * direction lock clears.
     */
    private void interceptTouch(MotionEvent event) {
        if (touchPending) {
            touchPending = false;
            dispatchTouchEvent(cancelEvent(event.getX(), event.getY()));
            dispatchTouchEvent(obtainDownEvent(event.getX(), event.getY()));
            requestDisallowInterceptTouchEvent(true);
        }
    }

    private void trackTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                flingVelocity = 0;
                directionLocked = false;
                break;

            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;

            case MotionEvent.ACTION_UP:
                touchPending = true;
                velocityTracker.computeCurrentVelocity(1000, getMaxFlingVelocity());
                // Units of 1000 give px per second, capped at the maximum fling velocity. The sign
                // is flipped because a finger moving up has negative Y velocity but must fling the
                // list forward, e.g. -3000 becomes 3000.
                flingVelocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
    }

    /**
     * Runs only after a hand-over: it restarts the gesture with cancel and down so the parent
     * handles it again.
     */
    private void resetTouch(MotionEvent event) {
        if (!touchPending) {
            touchPending = true;
            dispatchTouchEvent(cancelEvent(event.getX(), event.getY()));
            dispatchTouchEvent(obtainDownEvent(event.getX(), event.getY()));
        }
    }

    @Override
    public void flingParent() {
        // Called when the nested list stops; this flings only if that list is at its top, and uses
        // half the last recorded velocity.
        if (flingEnabled && childScrollable) {
            fling(0, flingVelocity / 2);
        }
    }

    @Override
    public void setChildScrollable(boolean scrollable) {
        childScrollable = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (trackVelocity) {
            trackTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }


}
