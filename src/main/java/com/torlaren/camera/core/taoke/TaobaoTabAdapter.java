/*
 * Supplies the tab strip with one title per subcategory of the activity and a single line
 * indicator in the selected color. Both the count and the titles read activity.subCates on every
 * call, so the strip follows whatever list the category callback installs once
 * notifyDataSetChanged is called.
 */
package com.torlaren.camera.core.taoke;

import android.content.Context;
import android.graphics.Color;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.tab.CommonNavigatorAdapter;
import com.torlaren.camera.core.view.tab.indicator.IPagerIndicator;
import com.torlaren.camera.core.view.tab.indicator.LinePagerIndicator;
import com.torlaren.camera.core.view.tab.title.IPagerTitleView;
import com.torlaren.camera.core.view.tab.title.TabTitleView;

class TaobaoTabAdapter extends CommonNavigatorAdapter {
    final TaobaoActivity activity;

    TaobaoTabAdapter(TaobaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.subCates.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(1);
        linePagerIndicator.setColors(new Integer[] { activity.getResources().getColor(R.color.tab_selected) });
        linePagerIndicator.setLineHeight(8.0f);
        linePagerIndicator.setRoundRadius(8.0f);
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        TabTitleView view = new TabTitleView(context);
        view.setNormalColor(activity.getResources().getColor(R.color.tab_normal));
        view.setSelectedColor(activity.getResources().getColor(R.color.tab_selected));
        // Both states use the same size, so selection changes only the color.
        view.setNormalSize(13);
        view.setSelectedSize(13);
        view.setTextStyle(1);
        view.setText(activity.subCates.get(index).getSubcname());
        // index is captured per view, so each tab moves the pager to its own page.
        view.setOnClickListener(v -> activity.viewPager.setCurrentItem(index));
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }
}
