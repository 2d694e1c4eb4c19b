/*
 * Stand-in for groupadapter's GroupHolder (com.uis:groupadapter, not served): a ViewHolder that
 * binds one item of type T through a().
 */
package com.uis.groupadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupHolder<T> extends RecyclerView.ViewHolder {

    public GroupHolder(View itemView) {
        super(itemView);
    }

    public abstract void a(T item);
}
