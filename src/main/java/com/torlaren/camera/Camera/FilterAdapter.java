/*
 * Binds FilterItem entries to rows in a filter list. Each row gets a square thumbnail loaded
 * through Glide, the filter name, and an overlay that is shown only on the row whose item position
 * equals selectedPosition. The item layout is registered for child clicks, and
 * FilterItemClickListener calls setSelectedPosition to move the highlight.
 */
package com.torlaren.camera.Camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseAdapter;
import com.torlaren.camera.core.base.BaseHolder;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.filters.FilterItem;

import java.util.List;

class FilterAdapter extends BaseAdapter<FilterItem> {

    private int selectedPosition = 0;
    private int itemSize;

    /**
     * Rebinds every row because both the old and the new selected rows change. The value is
     * compared with FilterItem.getPosition(), not with the adapter position.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public FilterAdapter(int layoutResId, @Nullable List<FilterItem> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.camera_filter_item_layout);
        // Computed once here; every row's image and overlay use this square side.
        itemSize = AppUtils.getAppIconSize(appContext());//item的宽高
    }

    @Override
    protected void convertItem(BaseHolder helper, FilterItem item) {
        // One LayoutParams instance is shared by the image and the overlay, so both end up exactly
        // itemSize by itemSize.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(itemSize, itemSize);

        ImageView imageView = helper.getView(R.id.camera_filter_img);
        imageView.setLayoutParams(layoutParams1);

        ((RequestBuilder) Glide.with(appContext()).load(Integer.valueOf(item.getThumbnailRes())).centerCrop()).into(imageView);

        RelativeLayout layout = helper.getView(R.id.camera_filter_thumb);
        layout.setLayoutParams(layoutParams1);
        // Unselected rows use GONE. With selectedPosition 2, only the item whose getPosition() is
        // 2 shows the overlay.
        layout.setVisibility(item.getPosition() == selectedPosition ? View.VISIBLE : View.GONE);

        helper.setText(R.id.camera_filter_name, item.getNameRes());
    }
}
