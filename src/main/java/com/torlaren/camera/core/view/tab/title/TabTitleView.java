/*
 * A centred, single-line text tab title with 10dp of padding on each side. It stores a colour and
 * a size in sp for the normal and the selected state. The navigator's onSelected and onDeselected
 * calls switch between the two.
 */
package com.torlaren.camera.core.view.tab.title;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text tab title with its own colour and size for the selected and the normal state; text
 * style 1 is bold.
 */
public class TabTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * Both colours are 0, a fully transparent colour, until their setters are called.
     */
    private int normalColor;
    private int selectedColor;
    /**
     * Sizes are in sp; both default to 14, so selection changes no size unless one is set.
     */
    private int normalSize = 14;
    private int selectedSize = 14;

    public TabTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp in pixels for the display density, e.g. 30 px at a density of 3.0; the cast
        // truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    /**
     * Applied at once because a title shows its normal state until the navigator selects it.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    /**
     * Only stored; it takes effect at the next onSelected.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setTextStyle(int style) {
        // Any style other than 1 sets the normal typeface, replacing an earlier bold.
        setTypeface(Typeface.DEFAULT, style == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
    }
}
