/*
 * Base class for the source of a CommonNavigator's titles and indicator. Subclasses supply the
 * count and build each view. notifyDataSetChanged tells every registered observer, and
 * CommonNavigator reacts by rebuilding all its views.
 */
package com.torlaren.camera.core.view.tab;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.torlaren.camera.core.view.tab.indicator.IPagerIndicator;
import com.torlaren.camera.core.view.tab.title.IPagerTitleView;

/**
 * Supplies the titles and the indicator of a CommonNavigator; notifyDataSetChanged rebuilds them.
 */
public abstract class CommonNavigatorAdapter {
    /**
     * CommonNavigator registers its observer here in setAdapter and unregisters it when it is
     * given another adapter.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerIndicator getIndicator(Context context);

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Calls onChanged on each registered observer; for a CommonNavigator this runs a full rebuild
     * that asks for the count, titles and indicator again.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
