package com.torlaren.camera.filters;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.torlaren.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the camera's (and the collage editor's) filter strip: a filter rule for the
 * renderer, its name and its thumbnail. Entry 0 is the original picture and has no rule.
 */
public class FilterItem {

    private final int position;
    private final String config;
    @StringRes
    private final int nameRes;
    @DrawableRes
    private final int thumbnailRes;

    public FilterItem(int position, String config, @StringRes int nameRes, @DrawableRes int thumbnailRes) {
        this.position = position;
        this.config = config;
        this.nameRes = nameRes;
        this.thumbnailRes = thumbnailRes;
    }

    /**
     * A new list on each call; an item's position is its index in the list.
     */
    public static List<FilterItem> getFilters() {
        List<FilterItem> filters = new ArrayList<>();
        filters.add(new FilterItem(filters.size(), "", R.string.camera_filter_original, R.drawable.filter_thumb_original));
        filters.add(new FilterItem(filters.size(), "@adjust saturation 0", R.string.camera_filter_mono, R.drawable.filter_thumb_inkwell));
        filters.add(new FilterItem(filters.size(), "@adjust brightness 0.15", R.string.camera_filter_bright, R.drawable.filter_thumb_sunrise));
        filters.add(new FilterItem(filters.size(), "@adjust contrast 1.4", R.string.camera_filter_contrast, R.drawable.filter_thumb_brooklyn));
        filters.add(new FilterItem(filters.size(), "@adjust saturation 1.6", R.string.camera_filter_vivid, R.drawable.filter_thumb_romance));
        filters.add(new FilterItem(filters.size(), "@adjust whitebalance 0.3 1", R.string.camera_filter_warm, R.drawable.filter_thumb_warm));
        filters.add(new FilterItem(filters.size(), "@adjust whitebalance -0.3 1", R.string.camera_filter_cool, R.drawable.filter_thumb_cool));
        filters.add(new FilterItem(filters.size(), "@adjust exposure 0.4", R.string.camera_filter_exposure, R.drawable.filter_thumb_latte));
        filters.add(new FilterItem(filters.size(), "@adjust hue 30", R.string.camera_filter_hue, R.drawable.filter_thumb_sakura));
        filters.add(new FilterItem(filters.size(), "@adjust sharpen 2", R.string.camera_filter_sharpen, R.drawable.filter_thumb_sketch));
        filters.add(new FilterItem(filters.size(), "@vignette 0.1 0.9", R.string.camera_filter_vignette, R.drawable.filter_thumb_nostalgia));
        return filters;
    }

    public int getPosition() {
        return position;
    }

    public String getConfig() {
        return config;
    }

    /**
     * The same rule as getConfig(), under the name the collage editor reads.
     */
    public String getFilter() {
        return config;
    }

    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    @DrawableRes
    public int getThumbnailRes() {
        return thumbnailRes;
    }
}
