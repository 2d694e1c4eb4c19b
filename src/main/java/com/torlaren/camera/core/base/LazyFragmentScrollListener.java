/*
 * Adds up the vertical scroll of a RecyclerView in the lazy fragment's pageIndex. Each time the
 * scroll state changes, it hides the fragment's custom view while that sum is under twice the
 * screen height, and shows it otherwise.
 */
package com.torlaren.camera.core.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class LazyFragmentScrollListener extends RecyclerView.OnScrollListener {
    final BaseLazyFragment fragment;

    LazyFragmentScrollListener(BaseLazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // pageIndex is read here as a pixel sum. With screenHeight 800, the view stays hidden
        // until it reaches 1600.
        if (fragment.pageIndex < fragment.screenHeight * 2) {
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
        // Scrolling down 300 and then up 100 leaves pageIndex 200 higher.
        fragment.pageIndex += dy;
        super.onScrolled(recyclerView, dx, dy);
    }
}
