/*
 * Hosts photo editing around static bitmaps shared with the tool activities it opens from its
 * buttons. onCreate shows sourceBitmap and points editedBitmap at it, onResume shows editedBitmap
 * each time the activity returns to the front, and the compare button shows the original only
 * while it is held. Done copies editedBitmap into resultBitmap. With the editModeOnly extra, done
 * saves that copy on a worker thread and opens a viewer, and back loads a native ad; otherwise
 * done returns RESULT_OK and back finishes. onDestroy recycles the source and edited bitmaps.
 */
package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.media.save.ImageSaver;
import com.torlaren.camera.Camera.CameraGallery.ShowImage;
import com.torlaren.camera.R;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager.NativeAdCallback;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.util.AppUtils;

public class PhotoEditor extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Must be set before this activity starts; if it is null in onCreate, a non-cancelable dialog
     * ends the activity. onDestroy recycles it and sets it back to null.
     */
    public static Bitmap sourceBitmap;
    /**
     * A separate mutable copy made on done, so it stays usable after onDestroy recycles the other
     * two bitmaps; in edit-only mode the saver writes this one.
     */
    public static Bitmap resultBitmap;
    /**
     * Starts as the same object as sourceBitmap, not a copy.
     */
    static Bitmap editedBitmap;
    RelativeLayout forcalLayout;
    RelativeLayout allLayout;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    RelativeLayout contentLayout;
    TextView headerText;
    LinearLayout enhancerButton;
    LinearLayout cropButton;
    LinearLayout orientationButton;
    LinearLayout effectsButton;
    LinearLayout overlaysButton;
    LinearLayout framesButton;
    LinearLayout borderButton;
    ImageView doneButton;
    Animation bottomUpAnimation;
    Animation bottomDownAnimation;
    Animation blinkAnimation;
    ProgressOverlay loadingView;
    LinearLayout toolsLayout;
    HorizontalScrollView scrollView;
    Button compareButton;
    ImageView imageView;
    ImageView blinkImageView;
    View rootView;
    /**
     * Read from the intent in onCreate, defaulting to false; it decides whether done saves or
     * returns a result, and whether back loads an ad or finishes.
     */
    private boolean editModeOnly = false;
    /**
     * Written by the save thread and read by the progress dialog's dismiss listener, which decides
     * between the viewer and the failure toast.
     */
    private Uri savedImageUri;
    private int screenWidth;
    private NativeAdCallback adCallback = new AdResultListener(this);

    /**
     * In edit-only mode this method does not finish the activity itself; it shows a
     * ProgressOverlay with a LoadCallback and starts an ad request handled by adCallback.
     */
    private void handleBackPress() {
        if (editModeOnly) {
            loadingView = new ProgressOverlay(this);
            loadingView.setLoadCallback(new LoadCallback(this));
            // The ad width is 80% of the screen width, truncated: a 1080-pixel screen gives 864.
            int adSize = (int) (screenWidth * 0.8D);
            TtNativeExpressAdManager.getInstance(this).loadAd(adSize, 1, adCallback);
        } else {
            finish();
        }
    }

    /**
     * The dismiss listener reacts to the outcome, so the worker thread only has to set
     * savedImageUri before dismissing the dialog.
     */
    private void saveImage() {
        ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.save_image_), true);
        // Blocks the user from dismissing the dialog while saving is still running, which would
        // fire the listener before the URI is known.
        progressDialog.setCancelable(false);
        progressDialog.setOnDismissListener(dialogInterface -> {
            // The preview, the success toast and finish() run only if saving returned a URI.
            // Otherwise a failure toast is shown and the editor stays open.
            if (savedImageUri != null) {
                Intent showImageIntent = new Intent(this, ShowImage.class);
                showImageIntent.putExtra("image", savedImageUri.toString());
                startActivity(showImageIntent);
                AppUtils.showToast(getApplicationContext(), "保存成功");
                finish();
            } else {
                AppUtils.showToast(getApplicationContext(), "保存失败");
            }
        });

        new Thread(() -> {
            try {
                savedImageUri = ImageSaver.saveBitmap(this, resultBitmap, 1);
                if (savedImageUri != null) {
                    // Asks the media scanner to index the new file so it appears in the device's
                    // media library.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedImageUri));
                }
                // Keeps the progress dialog on screen for one more second after saving.
                Thread.sleep(1000L);
                progressDialog.dismiss();
            } catch (Exception e) {
                // An interrupt during the sleep keeps the URI already returned, so a saved image
                // still opens. Any other failure clears it so the listener shows the failure
                // toast.
                if (!(e instanceof InterruptedException)) {
                    savedImageUri = null;
                }
                // Dismisses on every path so the dialog never stays open.
                progressDialog.dismiss();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_bck:
                handleBackPress();
                break;
            case R.id.crop:
                intent = new Intent(this, CropActivity.class);
                // Passes the height of the forcal layout, in pixels, to the crop screen.
                intent.putExtra("forcal", forcalLayout.getHeight());
                startActivity(intent);
                break;
            case R.id.orientation:
                intent = new Intent(this, OrientationActivity.class);
                startActivity(intent);
                break;
            case R.id.enhancer:
                intent = new Intent(this, CBSSActivity.class);
                startActivity(intent);
                break;
            case R.id.frames:
                intent = new Intent(this, FramesActivity.class);
                startActivity(intent);
                break;
            case R.id.overlays:
                intent = new Intent(this, OverlaysActivity.class);
                startActivity(intent);
                break;
            case R.id.effects:
                intent = new Intent(this, EffectsActivity.class);
                startActivity(intent);
                break;
            case R.id.done:
                // Done does nothing when there is no edited bitmap, which happens when
                // sourceBitmap was null at start.
                if (editedBitmap == null) return;
                resultBitmap = editedBitmap.copy(editedBitmap.getConfig(), true);

                if (editModeOnly) {
                    saveImage();
                } else {
                    // No intent data is returned; the caller reads the result from the static
                    // resultBitmap.
                    setResult(RESULT_OK);
                    finish();
                }

                break;
            case R.id.border:
                intent = new Intent(this, BorderActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_photo_editor);
        screenWidth = MainApplication.getScreenWidth();
        allLayout = (RelativeLayout) findViewById(R.id.allrel);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);
        contentLayout = (RelativeLayout) findViewById(R.id.rel);
        forcalLayout = (RelativeLayout) findViewById(R.id.forcalrel);
        headerText = (TextView) findViewById(R.id.headertext);
        enhancerButton = (LinearLayout) findViewById(R.id.enhancer);
        cropButton = (LinearLayout) findViewById(R.id.crop);
        orientationButton = (LinearLayout) findViewById(R.id.orientation);
        effectsButton = (LinearLayout) findViewById(R.id.effects);
        overlaysButton = (LinearLayout) findViewById(R.id.overlays);
        framesButton = (LinearLayout) findViewById(R.id.frames);
        borderButton = (LinearLayout) findViewById(R.id.border);
        doneButton = (ImageView) findViewById(R.id.done);
        compareButton = (Button) findViewById(R.id.compare);
        imageView = (ImageView) findViewById(R.id.image);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        toolsLayout = (LinearLayout) findViewById(R.id.linearlayout);
        blinkImageView = (ImageView) findViewById(R.id.img_blink);
        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_up);
        bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_down);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_blink);
        blinkAnimation.setAnimationListener(new BlinkAnimationListener(this));
        // The footer is made visible just before its bottom-up slide starts.
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(bottomUpAnimation);
        // The blinking hint runs until the tool strip scrolls; both scroll listeners below hide
        // it.
        blinkImageView.startAnimation(blinkAnimation);

        // Tools begin from the original bitmap object itself.
        if (sourceBitmap != null) {
            editedBitmap = sourceBitmap;
        } else {
            // Chooses the device default dialog theme on API 14 and later, and the older dialog
            // theme below that.
            int themeId = Build.VERSION.SDK_INT >= 14 ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_Dialog;
            AlertDialog alertDialog = new AlertDialog.Builder(this, themeId)
                    .setTitle(getResources().getString(R.string.editor_dialog_title))
                    .setMessage(getResources().getString(R.string.editor_dialog_msg))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.editor_ok), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        finish();
                    })
                    .create();

            alertDialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            alertDialog.show();
        }

        // Sets sourceBitmap even when it is null, so the view stays empty behind the dialog.
        imageView.setImageBitmap(sourceBitmap);
        // On API 23 and later the view's scroll listener hides the hint only past a threshold;
        // older versions use the tree observer, which hides it on any scroll change in the view
        // tree.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener(new ScrollChangeListener());
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                blinkImageView.clearAnimation();
                blinkImageView.setVisibility(View.GONE);
            });
        }

        editModeOnly = getIntent().getBooleanExtra("editModeOnly", false);
        findViewById(R.id.btn_bck).setOnClickListener(this);
        enhancerButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        overlaysButton.setOnClickListener(this);
        framesButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // A touch listener rather than a click listener, so the original shows only while the
        // button is held down.
        compareButton.setOnTouchListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static fields means a later launch without a new source bitmap shows the
        // dialog. resultBitmap is not recycled here, so the caller can still use it.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so on first start it shows editedBitmap, which is the source
        // bitmap at that point.
        imageView.setImageBitmap(editedBitmap);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pressing shows the original and releasing shows the edited image; other actions leave
        // the current image as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imageView.setImageBitmap(sourceBitmap);
                break;
            case MotionEvent.ACTION_UP:
                imageView.setImageBitmap(editedBitmap);
                break;
            default:
        }
        // Consuming the event stops the button's own touch handling from running.
        return true;
    }

    @RequiresApi(api = 23)
    private class ScrollChangeListener implements View.OnScrollChangeListener {
        ScrollChangeListener() {
        }

        @Override
        public void onScrollChange(View view, int i, int i2, int i3, int i4) {
            // i is the new horizontal scroll position; the hint hides only once it exceeds
            // getMaxScrollAmount. If that returns 540, a position of 541 hides it and 540 does
            // not.
            if (scrollView.getMaxScrollAmount() < i) {
                blinkImageView.clearAnimation();
                blinkImageView.setVisibility(View.GONE);
            }
        }
    }
}
