/*
 * Binds folder entries for the gallery's folder strip: each item shows a square cover thumbnail
 * loaded with Glide and the folder name, highlighted when selected. GalleryFolder is the mutable
 * holder for name, cover Uri and selected flag that the list owner updates before notifying the
 * adapter.
 */
package com.torlaren.camera.CollageMaker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseAdapter;
import com.torlaren.camera.core.base.BaseHolder;

import java.util.List;

public class CustomGalleryAdapter extends BaseAdapter<CustomGalleryAdapter.GalleryFolder> {

    /**
     * Margin in pixels, since LayoutParams.setMargins takes px.
     */
    private static int itemMargin = 10;

    public CustomGalleryAdapter(int layoutResId, @Nullable List<GalleryFolder> data) {
        super(layoutResId, data);
        // Registers the item layout so taps arrive through the item child click listener rather
        // than a plain item click.
        addChildClickViewIds(R.id.custom_folder_item_layout);
    }

    @Override
    protected void convertItem(BaseHolder helper, GalleryFolder item) {
        ImageView imageView = helper.getView(R.id.custom_folder_img);

        // The square side is twice the base adapter's itemWidth; with itemWidth 60 the image is
        // 120 by 120 with 10 on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth * 2, itemWidth * 2);
        layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        imageView.setLayoutParams(layoutParams);

        Glide.with(appContext()).load(item.getUri()).centerCrop().into(imageView);

        TextView textView = helper.getView(R.id.custom_folder_name);
        textView.setText(item.getName());

        if (item.isSelected()) {
            // A solid white drawable behind the image marks the selected folder, paired with white
            // text.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.WHITE);
            imageView.setBackground(shape);
            textView.setTextColor(Color.WHITE);
        } else {
            // Both branches set background and text color, so a recycled view does not keep an
            // earlier selection look.
            imageView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(appContext().getResources().getColor(R.color.colorGray));
        }

    }

    /**
     * selected starts false; only setSelected changes it.
     */
    public static class GalleryFolder {
        private String name;
        private Uri uri;
        private boolean selected;

        public GalleryFolder() {

        }

        public String getName() {

            return name;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Uri getUri() {
            return uri;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
