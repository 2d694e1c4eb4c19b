/*
 * Gesture callbacks for OpenGallery.RecyclerTouchListener: a single tap returns true so the touch
 * listener fires the click itself, while a long press is passed to onItemLongClick for the view
 * under the finger.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final OpenGallery.RecyclerTouchListener touchListener;
    final RecyclerView recyclerView;
    final OpenGallery.ItemClickListener listener;

    RecyclerGestureListener(OpenGallery.RecyclerTouchListener touchListener, RecyclerView recyclerView, OpenGallery.ItemClickListener listener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true marks the tap as handled, which lets RecyclerTouchListener treat it as a
        // click.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A press on empty space between cells finds no child and is ignored.
        if (child != null && listener != null) {
            listener.onItemLongClick(child, recyclerView.getChildPosition(child));
        }
    }
}
