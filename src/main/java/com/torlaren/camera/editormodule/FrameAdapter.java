/*
 * Builds a horizontal strip of frame previews. Each preview is the base photo with one frame
 * drawable painted over it, and the chosen entry gets a white border. The owner supplies the base
 * bitmap and the resource ids once. setSelectedPosition records the chosen index and forces a
 * rebind, and onBindViewHolder decodes, blends and borders each item again on every bind.
 */
package com.torlaren.camera.editormodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    private Context context;
    private Bitmap baseBitmap;
    private int[] frameResIds;
    /**
     * -1 matches no bind position, so no entry is bordered until the first selection.
     */
    private int selectedPosition = -1; // 选中位置标记


    class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public FrameAdapter(Context context, Bitmap baseBitmap, int[] frameResIds) {
        this.context = context;
        this.baseBitmap = baseBitmap;
        this.frameResIds = frameResIds;
    }



    // 添加边框方法
    private Bitmap addBorder(Bitmap bitmap, int borderWidth, int borderColor) {
        // A 200x150 image with a 3-pixel border becomes 206x156. The source is drawn at (3,3), so
        // exactly 3 pixels of fill colour show on every edge.
        int width = bitmap.getWidth() + borderWidth * 2;
        int height = bitmap.getHeight() + borderWidth * 2;
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawColor(borderColor);
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
        return resultBitmap;
    }
    private Bitmap blend(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap1.getWidth(),
                bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable bitmapDrawable1 = new BitmapDrawable(bitmap1);
        Drawable bitmapDrawable2 = new BitmapDrawable(bitmap2);
        // The second layer is painted over the first, and setBounds stretches both to the first
        // bitmap's size. The frame therefore covers the whole photo whatever its own resolution.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                bitmapDrawable1, bitmapDrawable2});
        Canvas canvas = new Canvas(resultBitmap);
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);
        return resultBitmap;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
        // Rebinding every item is what clears the border from the previously selected entry,
        // because the old position is not kept.
        notifyDataSetChanged(); // 刷新所有项
    }
    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                frameResIds[position]);
        // Blends with the full-size base bitmap, so each preview has the photo's own dimensions.
        Bitmap blendBitmap = blend(baseBitmap, bitmap);

        // 如果当前项被选中，添加边框
        if (position == selectedPosition) {
            blendBitmap = addBorder(blendBitmap, 3, Color.WHITE); // 添加3像素的白色边框
        }

        holder.imageView.setImageBitmap(blendBitmap);
    }

    @Override
    public int getItemCount() {
        return frameResIds == null ? 0 : frameResIds.length;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_edit_frame_item, null);
        // Reuses a holder found in the parent's tag. Otherwise it wraps the newly inflated view
        // and looks up its image view once.
        FrameViewHolder holder = (FrameViewHolder) parent.getTag();

        if (holder == null) {
            holder = new FrameViewHolder(view);
            holder.imageView = view.findViewById(R.id.frame_item_img);
        }
        return holder;
    }
}
