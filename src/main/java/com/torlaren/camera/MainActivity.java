/*
 * Builds the home screen. It sizes the header spacer, the icon row, four function banners and a
 * badge from screen metrics, publishes collage dimensions, loads the banner images with Glide and
 * then starts the inherited permission flow. Once that flow reports back, the privacy dialog
 * appears unless its stored flag is set. Each tap goes through onClick, which opens a gallery,
 * profile, editor, collage picker, filter camera, video ad or another activity and then logs the
 * tapped slot's index. A video ad is started for result, and its return in onActivityResult opens
 * the camera.
 */
package com.torlaren.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torlaren.camera.Camera.CameraActivity;
import com.torlaren.camera.Camera.CameraGallery.Gallery;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.fragments.CollageDimens;
import com.torlaren.camera.core.ad.CVideoAd;
import com.torlaren.camera.core.ad.TVideoAd;
import com.torlaren.camera.core.base.BaseActivity;
import com.torlaren.camera.core.taoke.TaobaoActivity;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.torlaren.camera.core.util.StatusbarUtil;
import com.torlaren.camera.core.util.UmengEvents;
import com.torlaren.camera.filters.FilterCameraActivity;

/**
 * Home screen. screenWidth, appIconSize, statusBarHeight, findView and the permission flow
 * come from BaseActivity. That flow reads getPermissions and answers through onPermissionResult.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.main_gallery)
    ImageView mGallery;
    @BindView(R.id.main_my)
    ImageView mMy;
    @BindView(R.id.main_edit_a)
    TextView mEditor;
    @BindView(R.id.main_edit_b)
    TextView mPintu;
    @BindView(R.id.main_vip_flag)
    ImageView mVip;

    @BindView(R.id.main_func_a)
    ImageView mFunca;
    @BindView(R.id.main_func_b)
    ImageView mFuncb;
    @BindView(R.id.main_func_c)
    ImageView mFuncc;
    @BindView(R.id.main_func_d)
    ImageView mFuncd;

    /**
     * Seven runtime permissions, handed to the base flow through getPermissions and requested by
     * requestAllPermissions at the end of onCreate.
     */
    private String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Binding needs the inflated layout, so it follows setContentView; the annotated fields
        // stay null until this call.
        ButterKnife.bind(this);
        StatusbarUtil.setTranslucentStatus(this);
        StatusbarUtil.setLightStatusBar(this, true);

        // Fills the static CollageDimens values before any collage screen can be opened from this
        // activity.
        initCollageSizes();
        // A spacer as tall as the status bar keeps the content below the translucent bar set just
        // above.
        findView(R.id.main_holder).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        // Icons are 70% of the app icon size. For example, a 72 px icon gives 50 px, since the
        // cast truncates 50.4.
        int size = (int) (appIconSize * 0.7);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        // The margins are raw pixels, and this one params object is shared by both icons, so a
        // later change to it affects both.
        lp.setMargins(5, 0, 5, 0);
        mGallery.setLayoutParams(lp);
        mMy.setLayoutParams(lp);

        // Each banner is full width and one third as tall: a 1080 px screen gives 1080 by 360. All
        // four banners share this one params object.
        RelativeLayout.LayoutParams fp = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 3);
        fp.setMargins(10, 8, 10, 8);
        mFunca.setLayoutParams(fp);
        mFuncb.setLayoutParams(fp);
        mFuncc.setLayoutParams(fp);
        mFuncd.setLayoutParams(fp);

        // The badge is an eighth of the width (135 px on a 1080 px screen), centred vertically and
        // aligned to the right edge of main_func_a.
        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(screenWidth / 8, ViewGroup.LayoutParams.WRAP_CONTENT);
        vp.addRule(RelativeLayout.CENTER_VERTICAL);
        vp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.main_func_a);
        mVip.setLayoutParams(vp);

        // skipMemoryCache keeps these large drawables out of Glide's memory cache, and dontAnimate
        // shows them without a fade.
        Glide.with(this).load(R.drawable.ic_main_funca).skipMemoryCache(true).dontAnimate().fitCenter().into(mFunca);
        Glide.with(this).load(R.drawable.ic_main_funcb).skipMemoryCache(true).dontAnimate().fitCenter().into(mFuncb);
        Glide.with(this).load(R.drawable.ic_main_funcc).skipMemoryCache(true).dontAnimate().fitCenter().into(mFuncc);
        Glide.with(this).load(R.drawable.ic_main_funcd).skipMemoryCache(true).dontAnimate().fitCenter().into(mFuncd);

        // Runs last in onCreate; the answer arrives in onPermissionResult.
        requestAllPermissions();
    }

    @OnClick({R.id.main_gallery, R.id.main_my, R.id.main_edit_a, R.id.main_edit_b, R.id.main_func_a, R.id.main_func_b, R.id.main_func_c, R.id.main_func_d})
    public void onClick(View v) {
        // The event index for each control: gallery 0, my 1, edit_a 2, func_a to func_d 4 to 7.
        // main_edit_b sets no index, so it reports the initial 3, and an unknown id reports -1.
        int index = 3;
        Intent intent;
        switch (v.getId()) {
            case R.id.main_gallery:
                index = 0;
                // Opens the media picker in mode 1 with at most 3 selections.
                Intent i = new Intent(getApplicationContext(), Gallery.class);
                i.putExtra("title", "Select media");
                i.putExtra("mode", 1);
                i.putExtra("maxSelection", 3);
                startActivity(i);
                break;
            case R.id.main_my:
                index = 1;
                startActivity(new Intent(MainActivity.this, MyActivity.class));
                break;
            case R.id.main_edit_a:
                index = 2;
                // Single-image edit: the collage picker with photoEdit set and the selection
                // capped at 1.
                intent = new Intent(this, ImageGalleryActivity.class);
                intent.putExtra("isOpenedForFreeCollage", true);
                intent.putExtra("needToClear", true);
                intent.putExtra("photoEdit", true);
                intent.putExtra("maxSelectionSize", 1);
                startActivity(intent);
                break;
            case R.id.main_edit_b:
                // main_edit_b and main_func_c send the same intent to the collage picker and
                // differ only in the logged index.
                intent = new Intent(this, ImageGalleryActivity.class);
                intent.putExtra("isOpenedForFreeCollage", true);
                intent.putExtra("needToClear", true);
                startActivity(intent);
                break;
            case R.id.main_func_a:
                index = 4;
                // The result comes back in onActivityResult, which then opens the camera.
                openVideoAd();
                break;
            case R.id.main_func_b:
                index = 5;
                openFilterCamera();
                break;
            case R.id.main_func_c:
                index = 6;
                intent = new Intent(this, ImageGalleryActivity.class);
                intent.putExtra("isOpenedForFreeCollage", true);
                intent.putExtra("needToClear", true);
                startActivity(intent);
                break;
            case R.id.main_func_d:
                index = 7;
                openTaobao();
                break;
            default:
                index = -1;
                break;
        }
        // Logged after the switch, so the event fires for every id, including the default case,
        // after any activity has been started.
        UmengEvents.onMainPageEvent(this, index);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the dialog's yes button does.
        ExitDialog dialog = new ExitDialog(this);
        dialog.setListener(new ExitDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either video ad finished: open the camera
        if (requestCode == 2120 || requestCode == 2121) {
            // resultCode and data are not read, so the camera opens however the ad activity ended.
            startActivity(new Intent(MainActivity.this, CameraActivity.class));
        }
    }

    @Override
    protected String[] getPermissions() {
        // Returns the field itself, not a copy.
        return permissions;
    }

    @Override
    protected void onPermissionResult(boolean allGranted) {
        // Runs whether or not every permission was granted, so the privacy check happens either
        // way.
        super.onPermissionResult(allGranted);
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // The dialog opens only while the stored privacy flag is false, and this check repeats on
        // every permission result.
        boolean b = SpUtils.getBoolean(getApplicationContext(), "privacy");
        if (!b) {
            new PrivacyDialog(this).show();
        }
    }

    private void initCollageSizes() {
        // Uses index 0 of the screen metrics as the width; this local shadows the inherited
        // screenWidth. For 1080 px the values are full 1080, half 540, third 360, quarter 270 and
        // fifth 216.
        float[] sizes = AppUtils.getScreenMetrics(this);
        int screenWidth = (int) sizes[0];
        CollageDimens.matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
        CollageDimens.wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
        CollageDimens.fullSize = screenWidth;
        CollageDimens.halfSize = screenWidth / 2;
        CollageDimens.thirdSize = screenWidth / 3;
        CollageDimens.quarterSize = screenWidth / 4;
        CollageDimens.fifthSize = screenWidth / 5;
    }

    private void openFilterCamera() {
        startActivity(new Intent(this, FilterCameraActivity.class));
    }

    private void openVideoAd() {
        Intent intent;
        int code;
        // A stored index below 2 picks CVideoAd with code 2120, and any other value picks TVideoAd
        // with 2121. Both codes must match the check in onActivityResult.
        if (SpUtils.getInt(this, "qingljjad_vidindex") < 2) {
            intent = new Intent(this, CVideoAd.class);
            code = 2120;
        } else {
            intent = new Intent(this, TVideoAd.class);
            code = 2121;
        }
        startActivityForResult(intent, code);
    }

    private void openTaobao() {
        Intent intent = new Intent(this, TaobaoActivity.class);
        // Started in a new task rather than on top of this activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
