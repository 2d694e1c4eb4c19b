/*
 * View holder for BaseAdapter with helpers that give a child view, looked up by id, a solid
 * GradientDrawable background with either one radius or a radius per corner, and that replace a
 * child view's layout params.
 */
package com.torlaren.camera.core.base;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseHolder extends BaseViewHolder {

    public BaseHolder(View view) {
        super(view);
    }

    /**
     * Creates a holder of this type for the given item view.
     */
    protected BaseHolder createBaseViewHolder(View view) {
        return new BaseHolder(view);
    }

    public void setBackground(int res, @ColorInt int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A new drawable is built on each call, so views never share background state.
        getView(res).setBackground(drawable);
    }

    public void setBackground(int res, @ColorInt int color, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes eight values, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left, so bottomRight is placed before
        // bottomLeft here.
        float[] radiusArr = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        drawable.setCornerRadii(radiusArr);
        getView(res).setBackground(drawable);
    }

    public void setLayoutParams(int res, ViewGroup.LayoutParams params){
        getView(res).setLayoutParams(params);
    }

}
