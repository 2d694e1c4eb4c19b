/*
 * Builds a horizontally scrolling row of tab titles from a CommonNavigatorAdapter, with the
 * adapter's indicator stacked over the row. Setting an adapter or a change reported by the adapter
 * runs rebuild, which throws away all the views and asks the adapter for new ones. A
 * MagicIndicator passes it the pager's events. Scroll events go only to the indicator. A selection
 * marks the chosen title, snaps the indicator to it and scrolls the row so the title is centred.
 */
package com.torlaren.camera.core.view.tab.navigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.torlaren.camera.core.view.tab.CommonNavigatorAdapter;
import com.torlaren.camera.core.view.tab.indicator.IPagerIndicator;
import com.torlaren.camera.core.view.tab.title.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the adapter's titles in a scrolling row with the indicator over them, marks the selected
 * title and rebuilds itself when the adapter's data change.
 */
public class CommonNavigator extends FrameLayout {
    /**
     * Only the adapter's titles that are Views, in order; this same list object is handed to the
     * indicator, which keeps it across rebuilds.
     */
    private final List<View> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Survives rebuilds; rebuild clamps it into the new title range.
     */
    private int selected;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Unregistering first stops the old adapter's changes from rebuilding this navigator; a
     * rebuild runs even when the same adapter is passed again.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        titles.clear();
        indicator = null;
        // With no adapter the navigator stays empty, and pager events only update selected.
        if (adapter == null) {
            return;
        }
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The row is wrap-content inside the scroll view, so it can be wider than the navigator
        // and scroll; the indicator, added later to the same FrameLayout, is drawn over the
        // titles.
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, which shifts the indices of later titles
            // against the adapter's indices.
            if (title instanceof View) {
                titles.add((View) title);
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (indicator != null) {
            // The indicator gets the filled title list only after the views are added, so it can
            // read their positions once they are laid out.
            indicator.onPositionDataProvide(titles);
        }
        // Clamps the kept selection: with 3 titles a selection of 5 becomes 2, and with no titles
        // it becomes 0.
        selected = Math.min(selected, Math.max(count - 1, 0));
        markSelected();
    }

    private void markSelected() {
        for (int i = 0; i < titles.size(); i++) {
            // The cast holds because only IPagerTitleView instances are ever added to titles.
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == selected) {
                title.onSelected(i, titles.size());
            } else {
                title.onDeselected(i, titles.size());
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The position is stored without clamping; if it is past the last title, markSelected marks
     * none as selected.
     */
    public void onPageSelected(int position) {
        selected = position;
        markSelected();
        if (indicator != null) {
            // Offset 0 moves the bar straight to the selected title instead of waiting for scroll
            // events.
            indicator.onPageScrolled(position, 0f, 0);
        }
        if (position < titles.size() && scrollView != null) {
            View title = titles.get(position);
            // Centres the title: left 500, width 100, navigator width 400 scrolls to 500 - 150 =
            // 350; the scroll view keeps a negative target near the start within its range.
            scrollView.smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
    }
}
