/*
 * Shows each font family name written in its own typeface, created with Typeface.create at bind
 * time. At most one entry is marked as selected, with a white background and black text. Clicks
 * and long clicks pass the current adapter position and the family name to the listener.
 */
package com.torlaren.camera.CollageMaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;

import java.util.List;

/**
 * The collage editor's font strip: one sample per system font family name.
 */
public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, String font);

        void onItemLongClick(int position, String font);
    }

    private final Context context;
    private final List<String> fonts;
    private final OnItemClickListener listener;
    /**
     * -1 means nothing is selected, so every cell starts without the highlight.
     */
    private int selectedPosition = -1;

    public TextFontAdapter(Context context, List<String> fonts, OnItemClickListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // With no earlier selection there is no old cell to rebind.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.collage_font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String font = fonts.get(position);
        holder.sample.setText(font);
        holder.sample.setTypeface(Typeface.create(font, Typeface.NORMAL));
        boolean selected = position == selectedPosition;
        holder.sample.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        holder.sample.setTextColor(selected ? Color.BLACK : Color.WHITE);
        // The font name is captured at bind time, while the position is read when the click
        // happens.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), font));
        // Returning true consumes the long press, so a plain click does not also fire after it.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder.getAdapterPosition(), font);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView sample;

        Holder(View view) {
            super(view);
            sample = view.findViewById(R.id.collage_font_sample);
        }
    }
}
