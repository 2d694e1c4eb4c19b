package com.torlaren.camera.CollageMaker;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.BaseDialog;
import com.torlaren.camera.core.view.dialog.DialogListener;

/**
 * The menu of one collage photo, opened by a double tap: change the photo, edit it, or cancel.
 * The layouts register their DialogListener and call show/dismiss under several names.
 */
public class ZoomHelper extends BaseDialog {

    public ZoomHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_photo_menu;
    }

    @Override
    protected int getWidth() {
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected void createDialog() {
        super.createDialog();
        setClickListenerOnButton(R.id.photo_edit_cancel);
        setClickListenerOnButton(R.id.photo_edit_change);
        setClickListenerOnButton(R.id.photo_edit_edit);
    }

    public void setEditListener(DialogListener listener) {
        setListener(listener);
    }

    public void setEditClickListener(DialogListener listener) {
        setListener(listener);
    }

    public void setCallback(DialogListener listener) {
        setListener(listener);
    }

    public void setZoomListener(DialogListener listener) {
        setListener(listener);
    }

    public void setPlaybackListener(DialogListener listener) {
        setListener(listener);
    }

    public void setPhotoEditListener(DialogListener listener) {
        setListener(listener);
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isBusy() {
        return isShowing();
    }

    public boolean isZoomed() {
        return isShowing();
    }

    public boolean isAnimating() {
        return isShowing();
    }

    public boolean isRunning() {
        return isShowing();
    }

    public boolean isActive() {
        return isShowing();
    }

    public boolean isPlaying() {
        return isShowing();
    }

    public boolean isOpen() {
        return isShowing();
    }

    public void zoomIn() {
        show();
    }

    public void toggleZoom() {
        show();
    }

    public void startZoom() {
        show();
    }

    public void start() {
        show();
    }

    public void startAnimation() {
        show();
    }

    public void activate() {
        show();
    }

    public void play() {
        show();
    }

    public void open() {
        show();
    }

    public void reset() {
        show();
    }

    public void resetZoom() {
        show();
    }
}
