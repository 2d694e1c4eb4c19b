package com.torlaren.camera.core.view.tab.indicator;

import android.view.View;

import java.util.List;

/**
 * Marks the current tab; it is told where the titles lie and how far the pager has scrolled.
 */
public interface IPagerIndicator {

    void onPositionDataProvide(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
