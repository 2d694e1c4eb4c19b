/*
 * Turns a long press on a RecyclerView row into a call to OneFragment's item click listener with
 * that row's position; single taps are reported as handled but trigger nothing here.
 */
package com.torlaren.camera.Camera.CameraGallery.Fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerLongPressDetector extends GestureDetector.SimpleOnGestureListener {
    final OneFragment.RecyclerTouchListener touchListener;
    final RecyclerView recyclerView;
    final OneFragment.ItemClickListener itemClickListener;

    RecyclerLongPressDetector(OneFragment.RecyclerTouchListener touchListener, RecyclerView recyclerView, OneFragment.ItemClickListener itemClickListener) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // True tells the GestureDetector that the tap was consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Null when the press lands between or past the rows, in which case nothing is called.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && itemClickListener != null) {
            // A long press is delivered through onItemClick, not onItemLongClick.
            itemClickListener.onItemClick(child, recyclerView.getChildPosition(child));
        }
    }
}
