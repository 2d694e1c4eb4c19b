package com.torlaren.camera.CollageMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers of the collage layouts: cell bounds, dp to px, picture decoding, fitting a
 * picture into a cell and the divider hint.
 */
public class CollageUtils {

    /**
     * Places the view at (x, y) in its parent with the given size in pixels.
     */
    public static void setBounds(View view, float x, float y, float w, float h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) w;
        params.height = (int) h;
        view.setLayoutParams(params);
        view.setX(x);
        view.setY(y);
        view.requestLayout();
    }

    public static int dpToPx(Context context, int dp) {
        return AppUtils.dp2px(context, dp);
    }

    /**
     * Decodes the picture at uri so that its longer side is at most maxSide pixels.
     */
    public static Bitmap loadBitmap(Uri uri, Context context, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (maxSide > 0 && longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = true;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && longSide > maxSide) {
            float scale = (float) maxSide / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * The largest size with the bitmap's aspect ratio that fits inside the parent. For example, a
     * 2:1 bitmap in a 600x400 parent gives 600x300.
     */
    public static int[] getFitSize(int bitmapWidth, int bitmapHeight, int parentWidth, int parentHeight) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return new int[]{0, 0};
        }
        float scale = Math.min((float) parentWidth / bitmapWidth, (float) parentHeight / bitmapHeight);
        return new int[]{Math.round(bitmapWidth * scale), Math.round(bitmapHeight * scale)};
    }

    /**
     * Flashes the divider in the highlight colour for a second, to show that it can be dragged.
     */
    public static void highlightDivider(Context context, View divider) {
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divColor));
        divider.postDelayed(() -> divider.setBackgroundColor(Color.TRANSPARENT), 1000);
    }
}
