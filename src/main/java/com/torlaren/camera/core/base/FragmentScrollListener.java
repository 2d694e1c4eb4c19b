/*
 * Adds up the vertical scroll of a RecyclerView in the fragment's scrollOffset. Each time the
 * scroll state changes, it hides the fragment's custom view while that sum is under twice the
 * screen height, and shows it otherwise.
 */
package com.torlaren.camera.core.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final BaseFragment fragment;

    FragmentScrollListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The check runs only on state changes, not on every scrolled pixel. With screenHeight
        // 1000, the view stays hidden until the summed offset reaches 2000.
        if (fragment.scrollOffset < fragment.screenHeight * 2) {
            if (fragment.getCustomView() != null) {
                fragment.getCustomView().setVisibility(View.GONE);
            }
        } else {
            if (fragment.getCustomView() != null) {
                fragment.getCustomView().setVisibility(View.VISIBLE);
            }
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // dy is negative when scrolling up, so the sum falls back toward where it started.
        fragment.scrollOffset += dy;
        super.onScrolled(recyclerView, dx, dy);
    }
}
