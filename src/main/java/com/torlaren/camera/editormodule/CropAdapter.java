/*
 * Binds the crop ratio labels into a horizontal list and marks one of them as selected.
 * CropActivity calls setSelectedPosition on each tap. Each bind draws a white outline and fills
 * only the selected label with gray.
 */
package com.torlaren.camera.editormodule;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {

    private Context context;
    private List<String> items;
    /**
     * -1 means no entry is selected, so no label is filled until the first tap.
     */
    private int selectedPosition = -1;

    public CropAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
        // Rebinding every item is what clears the fill from the previously selected label.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull CropViewHolder holder, int position) {
        GradientDrawable gd = new GradientDrawable();
        // The stroke is 5 pixels wide in -1, which is opaque white as an ARGB int.
        gd.setStroke(5, -1);
        if (position == selectedPosition) {
            gd.setColor(context.getResources().getColor(R.color.colorGray));
        }
        holder.textView.setBackground(gd);
        String text = items.get(position);
        holder.textView.setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CropViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_edit_crop_item, null);

        // Uses a holder stored as the parent's tag when one is present; otherwise it wraps the
        // freshly inflated view and looks up its label.
        CropViewHolder viewHolder = (CropViewHolder) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new CropViewHolder(view);
            viewHolder.textView = view.findViewById(R.id.crop_item_text);
        }
        return viewHolder;
    }

    class CropViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public CropViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
