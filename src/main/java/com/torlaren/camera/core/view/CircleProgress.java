/*
 * Draws a circular progress ring: an invisible filled circle, a full track ring, a progress arc
 * whose sweep is progress/max of 360 degrees starting at startAngle, and optional centred text.
 * Styling is read from XML attributes in the constructor. Every change of progress or max goes
 * through the overridden invalidate, which rebuilds all paints from the current fields before
 * redrawing. Measurement uses the spec size or a 30-pixel default, and colors, sizes, max and
 * progress survive instance-state save and restore in a Bundle.
 */
package com.torlaren.camera.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torlaren.camera.R;

public class CircleProgress extends View {

    /**
     * Fallbacks used by readAttributes when the layout does not set the matching attribute.
     */
    private final int defaultStart = 0;
    private final int defaultBorderColor = Color.RED;
    private final float defaultBorderWidth = 2.0f;
    private final float defaultTrackWidth = 2.0f;
    private final int defaultTextColor = Color.BLACK;
    private final int defaultTrackColor = Color.BLACK;
    private final int defaultMax = 100;
    private final float defaultTextSize = 14.0f;
    /**
     * Size in pixels that measureSize uses when the measure spec does not fix the size.
     */
    private final int defaultSize = 30;

    private int textColor;
    private float textSize;
    private int borderColor;
    private float borderWidth;
    private int trackColor;
    private float trackWidth;
    private int startAngle;
    private String text;

    /**
     * Reused on every draw and reset from the current view size, so no rectangle is allocated in
     * onDraw.
     */
    private RectF arcBounds = new RectF();
    private Paint trackPaint;
    /**
     * 圆的附加区域画笔
     */
    private Paint fillPaint;

    /**
     * Not clamped: values outside 1..max are stored as given, and getSweepAngle then draws a full
     * ring.
     */
    private int progress = 0;
    /**
     * Kept positive, because setMax ignores zero and negative values, so the division in
     * getSweepAngle never divides by zero.
     */
    private int max = 100;
    private Paint progressPaint;
    private Paint textPaint;

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The returned TypedArray must be recycled once the values are read, which the constructor
        // does right after readAttributes.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgress,
                defStyleAttr, 0);
        readAttributes(attributes);
        attributes.recycle();
        initPaints();
    }

    /**
     * Colors, widths and text size are assigned before setMax and setProgress because both of
     * those call invalidate, which builds paints from these fields.
     */
    private void readAttributes(TypedArray attributes) {
        borderWidth = attributes.getDimension(R.styleable.CircleProgress_borderWidth, defaultBorderWidth);
        borderColor = attributes.getColor(R.styleable.CircleProgress_borderColor, defaultBorderColor);
        trackWidth = attributes.getDimension(R.styleable.CircleProgress_trackWidth, defaultTrackWidth);
        trackColor = attributes.getColor(R.styleable.CircleProgress_trackColor, defaultTrackColor);
        textColor = attributes.getColor(R.styleable.CircleProgress_textColor, defaultTextColor);
        textSize = attributes.getDimension(R.styleable.CircleProgress_textSize, defaultTextSize);
        startAngle = attributes.getInt(R.styleable.CircleProgress_startAngle, defaultStart);
        CharSequence textFromAttr = attributes.getText(R.styleable.CircleProgress_text);
        if (textFromAttr != null) {
            text = textFromAttr.toString();
        }
        setMax(attributes.getInt(R.styleable.CircleProgress_max, defaultMax));
        setProgress(attributes.getInt(R.styleable.CircleProgress_progress, 0));
    }

    /**
     * When the mode equals the first compared value, the spec size is returned as is; when it
     * equals the second, the smaller of defaultSize and the spec size, e.g. spec size 20 gives
     * min(30, 20) = 20; any other mode gives defaultSize.
     */
    private int measureSize(int measureSpec) {
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSpecSize = MeasureSpec.getSize(measureSpec);
        if (measureMode == 1073741824) {
            return measureSpecSize;
        } else if (measureMode == -2147483648) {
            return Math.min(defaultSize, measureSpecSize);
        }
        return defaultSize;
    }

    /**
     * Example: progress 25 with max 100 gives 25 / 100 * 360 = 90 degrees, while progress 0 or 120
     * fails isValidProgress and draws the whole 360.
     */
    private float getSweepAngle() {

        if (!isValidProgress(progress)) {
            return 360.0f;
        }
        float progressPercentage = ((float) getProgress()) / ((float) max);
        return progressPercentage * 360.0f;
    }

    /**
     * Creates new Paint objects on every call, so any paint changed outside this method is
     * replaced on the next invalidate.
     */
    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        //圆环的画笔
        progressPaint = new Paint();
        progressPaint.setColor(borderColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(borderWidth);
        //圆环背景的画笔
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(trackWidth);
        //圆的填充画笔
        fillPaint = new Paint();
        // The fill circle is drawn with this paint, so it stays invisible unless the color here is
        // changed.
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.setAntiAlias(true);
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Valid means 1..max inclusive, so zero counts as invalid and is drawn as a full ring rather
     * than an empty one.
     */
    public boolean isValidProgress(int progress) {
        if (progress <= 0 || progress > max) {
            return false;
        }
        return true;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * A non-positive max leaves the old value and skips the redraw.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc rectangle is inset by the border width on all sides so the stroke stays inside
        // the view.
        float delta = this.borderWidth;
        arcBounds.set(delta, delta, getWidth() - delta, getHeight() - delta);
        // Radius comes from the width only, and the fill circle is centred on the view.
        float radius = (getWidth() - this.borderWidth) / 2;
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, fillPaint);
        // The track is drawn first as a full circle so the progress arc is painted over it.
        canvas.drawArc(arcBounds, 0.0F, 360.0F, false, trackPaint);
        canvas.drawArc(arcBounds, startAngle, getSweepAngle(), false, progressPaint);
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so subtracting (descent + ascent) moves the baseline down by
            // about half the glyph height. Example: ascent -13, descent 3, height 100 gives
            // baseline (100 + 10) / 2 = 55.
            float textHeight = textPaint.descent() + textPaint.ascent();
            //文字居中绘制
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2.0f, (getHeight() -
                    textHeight) / 2.0f, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured independently, so the view is square only when both specs
        // give the same size.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle produced by onSaveInstanceState is unpacked; any other state goes straight
        // to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.textColor = bundle.getInt("text_color");
            this.textSize = bundle.getFloat("text_size");
            this.borderColor = bundle.getInt("border_color");
            this.borderWidth = bundle.getFloat("border_width");
            // Paints are rebuilt after the restored colors and widths are assigned; setMax ignores
            // a stored max of zero or less.
            this.initPaints();
            this.setMax(bundle.getInt("max"));
            this.setProgress(bundle.getInt("progress"));
            Parcelable parcelable = bundle.getParcelable("saved_instance");
            // The superclass state that onSaveInstanceState nested under "saved_instance" is
            // handed back unchanged.
            super.onRestoreInstanceState(parcelable);
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores text color and size, border color and width, max and progress, with the
        // superclass state nested so onRestoreInstanceState can return it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("text_color", this.getTextColor());
        bundle.putFloat("text_size", this.getTextSize());
        bundle.putInt("border_color", this.getBorderColor());
        bundle.putFloat("border_width", this.getBorderWidth());
        bundle.putInt("max", this.getMax());
        bundle.putInt("progress", this.getProgress());
        return bundle;
    }
}
