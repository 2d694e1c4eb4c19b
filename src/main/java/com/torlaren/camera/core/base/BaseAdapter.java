/*
 * Base list adapter that pairs BaseQuickAdapter with BaseHolder, records an item width from the
 * app icon size when constructed, and routes each bind through convertItem. Any exception a
 * subclass throws while binding is logged, so the failure of one item does not stop the others
 * from being bound.
 */
package com.torlaren.camera.core.base;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlaren.camera.core.util.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 描    述：基类
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseHolder> implements Serializable {
    protected int itemWidth;

    public BaseAdapter(int layoutResId, @Nullable List<T> list) {
        super(layoutResId, list);
        itemWidth = AppUtils.getAppIconSize(appContext());
    }

    protected Context appContext() {
        return MainApplication.getAppContext();
    }

    @Override
    protected void convert(BaseHolder helper, T item) {
        try {
            // Exceptions are caught per item, so a failed bind leaves that row partly filled
            // instead of crashing the list.
            convertItem(helper, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void convertItem(BaseHolder holder, T item);
}
