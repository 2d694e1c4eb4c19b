/*
 * Draws a rounded bar along the bottom edge of the title row. It gets the title views from
 * onPositionDataProvide and the pager position from onPageScrolled, and redraws after each. While
 * the pager scrolls, the bar's start and width slide linearly from the current title toward the
 * next one. The bar's colour is picked per page from the colour list.
 */
package com.torlaren.camera.core.view.tab.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A line under the current tab, moving with the pager. Mode 0 spans the whole title, mode 1 only
 * its text.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<View> titles = new ArrayList<>();
    /**
     * One colour by default; setColors replaces the whole list, and an empty list means nothing is
     * drawn.
     */
    private Integer[] colors = {0xFFFF4081};
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight = 6f;
    private float roundRadius;
    /**
     * The page index and the fraction (0 to 1) scrolled toward the next page, as last reported by
     * onPageScrolled.
     */
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Centres the bar under its title: with a left of 100, a width of 80 and a measured text width
     * of 50, the bar starts at 100 + (80 - 50) / 2 = 115.
     */
    private float left(View title) {
        return title.getLeft() + (title.getWidth() - width(title)) / 2f;
    }

    private float width(View title) {
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            // The text width is capped at the view's width, so a long single-line text never makes
            // the bar wider than its title.
            return Math.min(title.getWidth(), text.getPaint().measureText(text.getText().toString()));
        }
        return title.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Also prevents the modulo by zero in the colour lookup below.
        if (titles.isEmpty() || colors.length == 0) {
            return;
        }
        // On the last page both indices clamp to the same title, so the bar stays put whatever the
        // offset.
        View current = titles.get(Math.min(position, titles.size() - 1));
        View next = titles.get(Math.min(position + 1, titles.size() - 1));
        // Linear blend: current left 0, next left 100, offset 0.25 gives a start of 25.
        float start = left(current) + (left(next) - left(current)) * positionOffset;
        float width = width(current) + (width(next) - width(current)) * positionOffset;
        lineRect.set(start, getHeight() - lineHeight, start + width, getHeight());
        // The colour follows the page index and does not blend during a scroll: with three
        // colours, page 4 uses colors[1].
        paint.setColor(colors[position % colors.length]);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
