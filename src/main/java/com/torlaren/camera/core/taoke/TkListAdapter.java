/*
 * Binds goods entries to cards in a two-column grid. Each card gets margins by column, a white
 * rounded background and a square Glide image with only its top corners rounded. It also shows the
 * title, an optional coupon badge, the actual price with an enlarged number, the struck-through
 * original price and the monthly sales. Card clicks are forwarded as child clicks with a data-list
 * position. The inner transformation crops each image around its center to the target's aspect
 * ratio and draws the rounded shape into a pooled bitmap.
 */
package com.torlaren.camera.core.taoke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseAdapter;
import com.torlaren.camera.core.base.BaseHolder;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.bean.DtkBean;
import com.torlaren.camera.core.util.FloatFormatter;

import java.security.MessageDigest;
import java.util.List;

public class TkListAdapter extends BaseAdapter<DtkBean> {
    /**
     * cornerRadius is used for both the card background and the image's top corners.
     */
    private int cornerRadius = 25, screenWidth;
    private int itemMargin;

    public TkListAdapter(int layoutResId, @Nullable List<DtkBean> data) {
        super(layoutResId, data);
        screenWidth = MainApplication.getScreenWidth();
        // The margin unit is a sixth of itemWidth from the base adapter; for example, 180 gives
        // 30.
        itemMargin = itemWidth / 6;
    }

    @Override
    protected void convertItem(BaseHolder helper, DtkBean data) {
        // The column is chosen by the parity of this sum. An odd total of header and empty views
        // swaps which side gets the wide margin.
        int position = helper.getLayoutPosition()
                + getHeaderLayoutCount() + (hasEmptyView() ? 1 : 0);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Even positions get the full margin on the left and half on the right, odd ones the
        // reverse. The two cards in a row are thus separated by one full itemMargin.
        if (position % 2 == 0) {
            layoutParams.leftMargin = itemMargin;
            layoutParams.rightMargin = itemMargin / 2;
        } else {
            layoutParams.leftMargin = itemMargin / 2;
            layoutParams.rightMargin = itemMargin;
        }
        layoutParams.topMargin = itemMargin / 2;
        layoutParams.bottomMargin = itemMargin / 2;
        helper.setLayoutParams(R.id.item_container, layoutParams);
        // Subtracting the header count turns the layout position into an index into the data list.
        helper.getView(R.id.item_container).setOnClickListener(v ->
                setOnItemChildClick(v, helper.getLayoutPosition() - getHeaderLayoutCount()));
        helper.setBackground(R.id.item_container, Color.WHITE, cornerRadius);
        // A row spans three margin units: one per outer edge plus two halves between the cards.
        // For example, (1080 - 3 * 30) / 2 = 495 px per square image.
        int width = (screenWidth - itemMargin * 3) / 2;
        ImageView mainPic = helper.getView(R.id.goods_image);
        mainPic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        RoundedCornerTransform transform = new RoundedCornerTransform(cornerRadius);
        // A true flag leaves that corner rounded and a false flag paints a square over it, so here
        // only the top corners stay rounded.
        transform.setCornerSquares(true, true, false, false);
        // With the memory cache skipped, each bind loads the bitmap again rather than reusing one
        // held in memory.
        Glide.with(appContext()).asBitmap().load(data.getMainPic())
                .skipMemoryCache(true)
                .placeholder(R.drawable.goods_placeholder)
                .transform(transform)
                .into(mainPic);
        helper.setText(R.id.goods_title, data.getTitle());
        TextView couponItemView = helper.getView(R.id.coupon_text);
        float couponPrice = data.getCouponPrice();
        // The coupon badge appears only for a positive coupon value; otherwise it is removed from
        // the layout.
        if (couponPrice > 0) {
            couponItemView.setVisibility(View.VISIBLE);
            couponItemView.setText(FloatFormatter.toTrimmedString(couponPrice) + "元券");
            GradientDrawable couponBackground = new GradientDrawable();
            couponBackground.setCornerRadius(10);
            couponBackground.setColor(Color.RED);
            couponItemView.setBackground(couponBackground);
        } else {
            couponItemView.setVisibility(View.GONE);
        }
        float actualPrice = data.getActualPrice();
        SpannableString actualPriceText = new SpannableString("￥" + FloatFormatter.toTrimmedString(actualPrice));
        // The span starts at index 1, so the currency sign keeps the default size and only the
        // number is 17 dp.
        actualPriceText.setSpan(new AbsoluteSizeSpan(17, true), 1, actualPriceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.actual_price, actualPriceText);
        float originalPrice = data.getOriginalPrice();
        TextView priceText = helper.getView(R.id.original_price);
        priceText.setText(" 原价:" + FloatFormatter.toTrimmedString(originalPrice));
        priceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.month_sales, "月销量 " + data.getMonthSales() + " 件");
    }

    /**
     * Glide transformation that center-crops the source to the target's aspect ratio and rounds
     * the corners whose flag is true.
     */
    private class RoundedCornerTransform implements Transformation<Bitmap> {
        private BitmapPool bitmapPool;
        private float radius;
        private boolean squareTopLeft, squareTopRight, squareBottomLeft, squareBottomRight;

        public RoundedCornerTransform(float radius) {
            this.radius = radius;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        }

        @NonNull
        @Override
        public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                          int outWidth, int outHeight) {
            // The pool is fetched on each call and later used both to get the output bitmap and to
            // wrap the result.
            bitmapPool = Glide.get(context).getBitmapPool();
            Bitmap sourceBitmap = resource.get();
            int width, height;
            // The crop keeps the target's aspect ratio at the largest size the source allows. For
            // example, an 800x600 source for a 400x200 target gives an 800x400 crop; if the
            // computed side exceeded the source, the other side would shrink instead.
            if (outWidth > outHeight) {
                width = sourceBitmap.getWidth();
                height = (int) (width * ((float) outHeight / (float) outWidth));
                if (height > sourceBitmap.getHeight()) {
                    height = sourceBitmap.getHeight();
                    width = (int) (height * ((float) outWidth / (float) outHeight));
                }
            } else if (outWidth < outHeight) {
                height = sourceBitmap.getHeight();
                width = (int) (height * ((float) outWidth / (float) outHeight));
                if (width > sourceBitmap.getWidth()) {
                    width = sourceBitmap.getWidth();
                    height = (int) (width * ((float) outHeight / (float) outWidth));
                }
            } else {
                // A square target uses the shorter source side for both sides.
                width = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                height = width;
            }
            // The radius is scaled from target pixels into crop pixels. In the example scaleY is
            // 400 / 200 = 2, so 25 becomes 50 and the corners look 25 px at the output size.
            float scaleY = height / (float) outHeight;
            radius *= scaleY;
            // A pooled bitmap of that size is reused when one is available; otherwise a new one is
            // allocated.
            Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Shifting the shader by half the unused width and height centers the crop; in the
            // example the shift is (0, 100).
            int shaderTranslateX = (sourceBitmap.getWidth() - width) / 2;
            int shaderTranslateY = (sourceBitmap.getHeight() - height) / 2;
            if (shaderTranslateX != 0 || shaderTranslateY != 0) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(-shaderTranslateX, -shaderTranslateY);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight());
            // The rounded rectangle rounds all four corners. The squares drawn next repaint each
            // corner whose flag is false with the same shader, which makes that corner square.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            if (!squareTopLeft)
                canvas.drawRect(0, 0, radius, radius, paint);
            if (!squareTopRight)
                canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
            if (!squareBottomLeft)
                canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
            if (!squareBottomRight)
                canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                        canvas.getWidth(), canvas.getHeight(), paint);
            // Wrapping the bitmap with the pool lets Glide return it there when the resource is
            // released.
            return BitmapResource.obtain(bitmap, bitmapPool);
        }

        public void setCornerSquares(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
            squareTopLeft = topLeft;
            squareTopRight = topRight;
            squareBottomLeft = bottomLeft;
            squareBottomRight = bottomRight;
        }
    }
}
