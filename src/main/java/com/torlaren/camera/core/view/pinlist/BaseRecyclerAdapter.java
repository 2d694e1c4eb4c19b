/*
 * Adapter that shows a list of ready-made views, one per position.
 */
package com.torlaren.camera.core.view.pinlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.uis.groupadapter.GroupAdapter;
import com.uis.groupadapter.GroupHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter extends GroupAdapter {

    private List<View> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each position is its own view type, so onCreateViewHolder can use the type as an index into
     * items, and a holder is never reused for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public GroupHolder<? extends Object> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new BaseRecyclerViewHolder(items.get(viewType));
    }
}
