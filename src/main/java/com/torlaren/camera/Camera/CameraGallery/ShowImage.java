/*
 * Full-screen viewer for one image, with a back button, a delete button and an ad slot. The image
 * comes from the "image" intent extra, parsed as a URI and loaded with Glide; when that extra is
 * absent, it comes from the static imagePath file and the delete button is hidden. Deleting asks
 * for confirmation, then removes the URI through the ContentResolver or the file from disk, shows
 * a toast and closes. An ad as wide as the screen is loaded last through ShowImageAdListener,
 * which fills adContainer.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torlaren.camera.R;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.StatusbarUtil;

import java.io.File;

public class ShowImage extends Activity {

    private int screenWidth;
    /**
     * File path used only when the intent has no "image" extra; the caller sets it before starting
     * the activity.
     */
    public static String imagePath;
    private ImageView backButton, deleteButton, imageView;
    /**
     * Ad slot filled by ShowImageAdListener.
     */
    RelativeLayout adContainer;

    private TtNativeExpressAdManager.NativeAdCallback adListener = new ShowImageAdListener(this);

    private void deleteFile() {
        try {
            File file = new File(imagePath);
            file.delete();
        } catch (Exception ignored) {

        }
    }

    private void deleteMediaUri(Uri uri) {
        // On an exception, shows a failure toast and keeps the screen open; otherwise it shows
        // success and finishes.
        try {
            getContentResolver().delete(uri, null, null);
        } catch (Exception ignored) {
            AppUtils.showToast(this, "删除失败");
            return;
        }
        AppUtils.showToast(this, "已删除");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        StatusbarUtil.setRootFitsSystemWindows(this, true);
        // 设置状态栏颜色
        StatusbarUtil.setStatusBarColor(this, getResources().getColor(R.color.darkgray));
        float[] wh = AppUtils.getScreenMetrics(this);
        screenWidth = (int) wh[0];
        adContainer = findViewById(R.id.adContainer);
        backButton = findViewById(R.id.back);
        deleteButton = findViewById(R.id.delete);
        RelativeLayout.LayoutParams lp;
        imageView = findViewById(R.id.show_image);
        // The second lookup replaces the first, so ads are placed in the show_image_ad view.
        adContainer = findViewById(R.id.show_image_ad);
        int iconSizePx = AppUtils.getAppIconSize(this);
        // Sizes derive from the app icon size, e.g. 144 px gives a 57 px back button, a 115 px
        // delete button and 48 px margins.
        int margin = iconSizePx / 3;

        lp = new RelativeLayout.LayoutParams((int) (iconSizePx * .4), (int) (iconSizePx * .4));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(margin, margin, 0, margin);
        backButton.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams((int) (iconSizePx * .8), (int) (iconSizePx * .8));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, 0, margin, 0);
        deleteButton.setLayoutParams(lp);

        backButton.setOnClickListener(view -> finish());

        deleteButton.setOnClickListener(view -> new AlertDialog.Builder(ShowImage.this)
                .setTitle("删除提醒")
                .setMessage("确定要删除该图片吗?")
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton("确定", (dialog, which) -> {
                    Uri uri = null;
                    // A URI extra takes priority over imagePath, the same way the image is chosen
                    // for loading below.
                    if (getIntent() != null && getIntent().hasExtra("image"))
                        uri = Uri.parse(getIntent().getStringExtra("image"));

                    if (uri != null) {
                        // deleteMediaUri shows its own toast and finishes, hence the early return.
                        deleteMediaUri(uri);
                        return;
                    } else {
                        if (!TextUtils.isEmpty(imagePath)) {
                            deleteFile();
                        }
                    }
                    AppUtils.showToast(this, "已删除");
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                }).show());

        try {
            Uri uri = null;
            if (getIntent() != null && getIntent().hasExtra("image"))
                uri = Uri.parse(getIntent().getStringExtra("image"));

            if (uri != null) {
                Glide.with(this)
                        .load(uri)
                        .into(imageView);
            } else {
                if (!TextUtils.isEmpty(imagePath)) {
                    Glide.with(this)
                            .load("file:///" + imagePath)
                            .into(imageView);
                    deleteButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {

        }

        // Requested with the full screen width; ShowImageAdListener puts the rendered view into
        // adContainer.
        TtNativeExpressAdManager.getInstance(this).loadAd(screenWidth, 0, adListener);
    }
}
