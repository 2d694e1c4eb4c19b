/*
 * Binds each FilterItem to a cell with its thumbnail and name. The selected cell is painted white
 * with black text and the rest are transparent with white text. Clicks and long clicks pass the
 * listener both the cell's current adapter position and the item's own filter position. A
 * per-position intensity array, filled with 100 at construction, lets the caller store and read
 * back one value per cell.
 */
package com.torlaren.camera.CollageMaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.torlaren.camera.filters.FilterItem;

import java.util.Arrays;
import java.util.List;

/**
 * The collage editor's effect strip: one thumbnail and name per filter. It keeps the intensity
 * (0 to 100) last set for each effect.
 */
public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, int filterPosition);

        void onItemLongClick(int position, int filterPosition);
    }

    private final Context context;
    private final List<FilterItem> items;
    private final OnItemClickListener listener;
    /**
     * There is one slot per item at construction and the array never grows, so positions must stay
     * below the item count it was built with.
     */
    private final int[] progress;
    /**
     * This starts at 0, so the first cell is drawn selected before any call to
     * setSelectedPosition.
     */
    private int selectedPosition;

    public EffectsAdapter(Context context, List<FilterItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        progress = new int[items.size()];
        Arrays.fill(progress, 100);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both the old and the new cell are rebound so their colours swap. Passing the current
        // position just rebinds that cell twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getProgress(int position) {
        return progress[position];
    }

    public void setProgress(int position, int value) {
        progress[position] = value;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.collage_effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FilterItem item = items.get(position);
        holder.thumb.setImageResource(item.getThumbnailRes());
        holder.name.setText(item.getNameRes());
        boolean selected = position == selectedPosition;
        holder.itemView.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        holder.name.setTextColor(selected ? Color.BLACK : Color.WHITE);
        // The adapter position is read when the click happens, while the filter position is the
        // one captured when the cell was bound.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item.getPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder.getAdapterPosition(), item.getPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.collage_effect_thumb);
            name = view.findViewById(R.id.collage_effect_name);
        }
    }
}
