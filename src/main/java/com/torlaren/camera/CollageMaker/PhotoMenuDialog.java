package com.torlaren.camera.CollageMaker;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.BaseDialog;

/**
 * The menu of one collage photo, opened by a double tap: change the photo, edit it, or cancel.
 * The layouts register their DialogListener with setListener and use BaseDialog's show, isShowing
 * and dismiss.
 */
public class PhotoMenuDialog extends BaseDialog {

    public PhotoMenuDialog(Activity activity) {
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
}
