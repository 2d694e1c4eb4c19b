/*
 * Dialog that hosts a supplied content view inside a transparent RelativeLayout and plays an
 * AnimationType animation on that container each time it is shown. Builder-style setters store
 * width, height, gravity and dim amount, which onCreate copies into the window attributes on first
 * show, so they must be set before then. The content view is attached in onCreate and again in
 * onStart whenever it has no parent, and onDismiss, while registered, detaches it.
 */
package com.torlaren.camera.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torlaren.camera.core.view.animation.AnimationType;
import com.torlaren.camera.core.view.animation.BaseAnimator;

public class CustomDialog extends Dialog implements DialogInterface, DialogInterface.OnDismissListener {
    /**
     * The window's own attribute object, edited in onCreate and written back with setAttributes.
     */
    private WindowManager.LayoutParams windowParams;
    private RelativeLayout container;
    private View contentView;
    private RelativeLayout.LayoutParams contentParams;
    /**
     * Defaults used when the matching setter is never called before the first show.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.7f;
    private int animationDuration = 200;
    private AnimationType animationType = AnimationType.FadeIn;
    private Context context;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.init();
    }


    private void init() {
        // Reading the window here needs the theme passed to the superclass constructor already
        // applied.
        windowParams = getWindow().getAttributes();
        container = new RelativeLayout(context);
        container.setBackgroundColor(Color.TRANSPARENT);
        // The container is the dialog's real content, so the animation and centering act on it
        // rather than on the supplied view.
        setContentView(container);
        //set rootView
        contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centers the content inside the container when the content is smaller than it.
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //play animation
        setOnShowListener(dialog -> playAnimation(this.animationType));
        // Registers onDismiss; a later setDismissListener replaces it because a Dialog keeps one
        // dismiss listener.
        setOnDismissListener(this);
    }


    /**
     * play dialog animation
     */
    private void playAnimation(AnimationType animationType) {
        // A new animator is created on each show, using the type current at that moment.
        BaseAnimator animator = animationType.createAnimator();
        // A duration of -1 keeps the animator's default; any other value is made positive, e.g.
        // -300 becomes 300 ms.
        if (animationDuration != -1) {
            animator.setDuration2(Math.abs(animationDuration));
        }
        animator.animate(container);
    }

    public CustomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public CustomDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public CustomDialog setClickListener(int viewId, View.OnClickListener listener) {
        // setContent must have been called first, since the lookup runs on contentView.
        View view = contentView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setDismissListener(OnDismissListener listener) {
        // Replaces the dismiss listener registered in init, including this dialog's own onDismiss.
        setOnDismissListener(listener);
        return this;
    }

    public CustomDialog setShowListener(OnShowListener listener) {
        // Keeps the animation that init set up, then calls the given listener.
        setOnShowListener(dialog -> {
            // The animation starts before the caller's listener runs, so the caller sees the show
            // after the animation has begun.
            playAnimation(this.animationType);
            listener.onShow(dialog);
        });
        return this;
    }


    /**
     * set dialog animation
     *
     * @param animationType animation type
     * @param duration animation duration, -1 keeps the animator's own duration
     * @return this dialog
     */
    public CustomDialog setAnimation(AnimationType animationType, int duration) {
        this.animationType = animationType;
        this.animationDuration = duration;
        return this;
    }


    /**
     * set whether touches outside the dialog go to the windows behind it
     *
     * @param isFocusable true: touches outside go to the windows behind
     * @return this dialog
     */
    public CustomDialog setNotFocusable(boolean isFocusable) {
        // Only true changes the window; false leaves any flag set earlier in place.
        if (isFocusable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        return this;
    }

    public CustomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public CustomDialog setContent(View contentView) {
        this.contentView = contentView;
        // Clears earlier content so onCreate or onStart attaches only the new view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        return this;
    }


    /**
     * set dialog can be cancelable by back key
     *
     * @param isCancelable whether the back key cancels the dialog
     * @return this dialog
     */
    public CustomDialog setBackKeyCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        if (!isCancelable) {
            // Returns true for the first back press, consuming it, and false for repeats and other
            // keys so they follow normal handling.
            setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//do nothing
                    return !isCancelable;
                } else {
                    return false;
                }
            });
        }
        return this;
    }


    public CustomDialog setCanceledOnOutside(boolean cancel) {
        // Forwards directly to the platform setting, returning this for chaining.
        setCanceledOnTouchOutside(cancel);
        return this;
    }


    public CustomDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
    }


    public CustomDialog setDismissOnClick(int viewId) {
        View view = contentView.findViewById(viewId);
        if (view != null) {
            // The click dismisses the dialog and replaces any click listener that view already
            // had.
            view.setOnClickListener(v -> dismiss());
        }
        return this;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width, height, gravity and dim amount are applied only here, so setters called after the
        // first show do not change the window.
        windowParams.width = width;
        windowParams.height = height;
        windowParams.gravity = gravity;
        windowParams.dimAmount = dimAmount;
        // Requests a window pixel format with an alpha channel.
        windowParams.format = PixelFormat.RGBA_8888;
        getWindow().setAttributes(windowParams);
        // Adds the content on first creation; later shows rely on onStart to add it again.
        container.addView(contentView, contentParams);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs once; the content removed on dismiss is attached again here.
        if (contentView.getParent() == null) {
            container.addView(contentView, contentParams);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Assumes the content still has a parent when dismissed.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        parent.removeView(contentView);
    }


    @Override
    public void show() {
        super.show();
    }
}
