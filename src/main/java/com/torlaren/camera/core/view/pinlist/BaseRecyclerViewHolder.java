/*
 * Holder that only wraps a prebuilt item view; its override a has an empty body, so nothing is
 * bound per position.
 */
package com.torlaren.camera.core.view.pinlist;

import android.view.View;

import com.uis.groupadapter.GroupHolder;

import org.jetbrains.annotations.NotNull;

public class BaseRecyclerViewHolder extends GroupHolder<View> {

    public BaseRecyclerViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void a(@NotNull View view) {

    }
}
