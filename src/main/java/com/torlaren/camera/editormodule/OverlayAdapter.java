/*
 * Feeds a horizontal strip of overlay previews. Each preview is a 200x200 copy of the base photo
 * with one texture drawn over it at partial opacity, and the chosen entry gets a white border.
 * setSelectedPosition stores the index and rebinds every item. onBindViewHolder scales, decodes,
 * blends and borders on each bind, and a null id array yields an empty strip.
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

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {

    private Context context;
    private Bitmap baseBitmap;
    private int[] overlayResIds;
    private int selectedPosition = -1; // 当前选中的位置
    /**
     * Drawable alpha runs from 0 to 255, so 80 draws the overlay at about 31% opacity. Nothing
     * here changes this value, so previews keep this opacity when the activity's slider moves.
     */
    private int alpha = 80; // 透明度值

    class OverlayViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public OverlayViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public OverlayAdapter(Context context, Bitmap baseBitmap, int[] overlayResIds) {
        this.context = context;
        this.baseBitmap = baseBitmap;
        this.overlayResIds = overlayResIds;
    }

    /**
     * 设置选中的位置并刷新视图
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
        // Rebinding all items is what removes the border from the previously selected entry.
        notifyDataSetChanged(); // 刷新所有项以更新边框显示
    }

    /**
     * 添加边框
     */
    private Bitmap addBorder(Bitmap bitmap, int borderWidth, int borderColor) {
        // The 200x200 thumbnail grows to 206x206 with a 3-pixel border, and the thumbnail is drawn
        // at (3,3).
        int width = bitmap.getWidth() + borderWidth * 2;
        int height = bitmap.getHeight() + borderWidth * 2;
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawColor(borderColor);
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
        return resultBitmap;
    }

    /**
     * 将叠加图像与基础图像混合
     */
    private Bitmap blendWithAlpha(Bitmap baseBitmap, Bitmap overlayBitmap, int alpha) {
        Bitmap resultBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
                baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Drawable baseDrawable = new BitmapDrawable(baseBitmap);
        Drawable overlayDrawable = new BitmapDrawable(overlayBitmap);

        // Only the top layer is faded, so the base shows at full strength and the texture is mixed
        // in proportionally to alpha.
        overlayDrawable.setAlpha(alpha); // 设置叠加图像透明度
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{baseDrawable, overlayDrawable});

        Canvas canvas = new Canvas(resultBitmap);
        // Both layers are stretched to the thumbnail's bounds, so a texture of any size covers the
        // whole preview.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);

        return resultBitmap;
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayViewHolder holder, int position) {
        // 创建缩略小图
        Bitmap scaledBaseBitmap = Bitmap.createScaledBitmap(baseBitmap, 200, 200, false);

        // 获取当前位置的叠加图像
        Bitmap overlayBitmap = BitmapFactory.decodeResource(context.getResources(),
                overlayResIds[position]);

        // 混合基础图像和当前叠加图像
        Bitmap blendedBitmap = blendWithAlpha(scaledBaseBitmap, overlayBitmap, alpha);

        // 如果当前项被选中，添加边框
        if (position == selectedPosition) {
            blendedBitmap = addBorder(blendedBitmap, 3, Color.WHITE);
        }

        holder.imageView.setImageBitmap(blendedBitmap);
    }

    @Override
    public int getItemCount() {
        return overlayResIds == null ? 0 : overlayResIds.length;
    }

    @NonNull
    @Override
    public OverlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_edit_overlay_item, null);
        // Reuses a holder found in the parent's tag. Otherwise it wraps the newly inflated view
        // and looks up its image view once.
        OverlayViewHolder holder = (OverlayViewHolder) parent.getTag();

        if (holder == null) {
            holder = new OverlayViewHolder(view);
            holder.imageView = view.findViewById(R.id.overlay_item_img);
        }
        return holder;
    }
}
