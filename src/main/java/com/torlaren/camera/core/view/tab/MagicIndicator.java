/*
 * A FrameLayout that holds one CommonNavigator filling its whole area. It passes the pager's
 * scroll and selection events on to that navigator, and drops them while none is set.
 */
package com.torlaren.camera.core.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torlaren.camera.core.view.tab.navigator.CommonNavigator;

/**
 * The tab strip's container: shows its navigator and hands it the pager's events.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes any earlier child first, so at most one navigator is shown; passing null leaves the
     * container empty.
     */
    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Called for each pager scroll step; it has no effect until a navigator has been set.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
