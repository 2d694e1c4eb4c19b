/*
 * Clips the drawing of its children to a rounded rectangle the size of the view whenever the
 * radius is above zero. A radius set through either setter takes effect on the next draw.
 */
package com.torlaren.camera.CollageMaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of one collage cell; its children are clipped to a rectangle with rounded corners.
 */
public class RoundCornerFrameLayout extends FrameLayout {
    /**
     * The path and rectangle are reused on each draw, so no objects are allocated per frame.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int cornerRadius;

    public RoundCornerFrameLayout(Context context) {
        super(context);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The radius is in pixels; 0 gives square corners.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setRadius(int radius) {
        setCornerRadius(radius);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of zero or below skips the clip entirely.
        if (cornerRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Restoring to the saved count removes the clip again, so drawing that follows the
        // children is not clipped.
        int save = canvas.save();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
