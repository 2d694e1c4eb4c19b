/*
 * Supplies the thumbnails for the effect list in EffectsActivity, each one the source image run
 * through that entry's filter. Binding scales the source to 200x200, builds the filter with
 * FilterFactory, runs it through one FilterProcessor shared by all rows, and outlines the selected
 * thumbnail. setSelectedPosition is called on each tap and rebinds every row, which rebuilds every
 * thumbnail.
 */
package com.torlaren.camera.editormodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.torlaren.camera.gpuimage.FilterProcessor;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    private Context context;
    private Bitmap sourceBitmap;
    private List<FilterFactory.FilterType> effects;
    /**
     * -1 means nothing is selected, so no thumbnail is outlined at first.
     */
    private int selectedPosition = -1;
    /**
     * Shared across binds, so setFilter and process must stay paired within one bind.
     */
    private FilterProcessor filterProcessor;

    public EffectAdapter(Context context, Bitmap sourceBitmap, List<FilterFactory.FilterType> effects) {
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        this.effects = effects;
        filterProcessor = new FilterProcessor(context);
    }

    // Returns a copy of the bitmap surrounded by a solid border of the given size and color.
    private Bitmap addBorder(Bitmap resource, int borderSize, int color) {
        Bitmap dstBmp = Bitmap.createBitmap(resource.getWidth() + borderSize * 2,
                resource.getHeight() + borderSize * 2, resource.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(color);
        canvas.drawBitmap(resource, borderSize, borderSize, null);
        return dstBmp;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        // Scaled to a fixed 200x200 square whatever the source's aspect ratio, so a thumbnail of a
        // 4000x3000 photo is squeezed horizontally.
        Bitmap icon = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);
        GPUImageFilter filter = FilterFactory.createFilter(context, effects.get(position));
        filterProcessor.setFilter(filter);
        icon = filterProcessor.process(icon);
        if (position == selectedPosition)
            icon = addBorder(icon, 3, -1);
        holder.imageView.setImageBitmap(icon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return effects == null ? 0 : effects.size();
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_edit_effect_item, null);
        // Uses a holder stored as the parent's tag when one is present; otherwise it wraps the
        // inflated view and looks up its image.
        EffectViewHolder viewHolder = (EffectViewHolder) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new EffectViewHolder(view);
            viewHolder.imageView = view.findViewById(R.id.edit_effect_item_img);
        }
        return viewHolder;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;


        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
