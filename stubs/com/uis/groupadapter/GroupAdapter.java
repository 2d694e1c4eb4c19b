/*
 * Stand-in for groupadapter's GroupAdapter (com.uis:groupadapter, not served): a RecyclerView
 * adapter of GroupHolders; subclasses supply the count, the view types and the holders.
 */
package com.uis.groupadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupAdapter extends RecyclerView.Adapter<GroupHolder<? extends Object>> {

    @Override
    public void onBindViewHolder(@NonNull GroupHolder<? extends Object> holder, int position) {
    }
}
