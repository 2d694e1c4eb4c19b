/*
 * Base for app dialogs: a subclass supplies a layout id, width, height and dim amount, and may
 * override animation, gravity and cancel behaviour. The constructor inflates that layout and wraps
 * it in a CustomDialog configured from those hooks. Show, dismiss, cancel and click wiring are
 * forwarded to that dialog, each skipped when the dialog is null. Show, close and registered
 * button clicks are reported to the single DialogListener set with setListener.
 */
package com.torlaren.camera.core.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.CallSuper;

import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.view.animation.AnimationType;

public abstract class BaseDialog {
    public View contentView;
    private CustomDialog dialog;
    public int screenWidth;
    public int screenHeight;
    public int appIconSize;

    private Context context;

    public DialogListener listener;
    private Activity activity;

    /**
     * init, inflateView and createDialog must run in this order: screen sizes may feed getWidth or
     * getHeight, and createDialog hands contentView to the dialog. Since they run from this
     * constructor, subclass overrides execute before the subclass's own field initializers.
     */
    public BaseDialog(Activity activity)
    {

        this.activity = activity;
        this.context = activity;
        init();
        inflateView();
        createDialog();
    }

    /**
     * Leaves activity null, so getActivity returns null for dialogs built this way.
     */
    public BaseDialog(Context context)
    {
        this.context = context;
        init();
        inflateView();
        createDialog();
    }

    /**
     * 此Dialog消除
     */
    public void cancel() {
        if(dialog != null) {
            dialog.cancel();
        }
    }


    /**
     * 通过id寻找此dialog的某个控件
     *
     * @param id contentView的控件id
     * @param <T> 控件类型
     * @return 找到的控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T fails only where the caller assigns the result.
        return (T) contentView.findViewById(id);
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取此dialog对象依附的activity
     *
     * @return 依附的activity
     */
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * 将按钮设置为点击消除这个dialog
     *
     * @param id 按钮控件的id
     */
    protected void setDismissOnClick(final int id) {

        // A view holds one click listener, so this and setClickListenerOnButton replace each other
        // for the same id.
        if (dialog != null) {
            dialog.setDismissOnClick(id);
        }
    }

    /**
     * 获取context
     *
     * @return 返回当前context对象
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取高度
     *
     * @return 高度
     */
    protected abstract int getHeight();

    /**
     * 获取布局的id
     *
     * @return layoutId
     */
    protected abstract int getLayoutId();

    /**
     * 获取资源
     *
     * @return 获取资源
     */
    protected Resources getResources2() {
        return context.getResources();
    }

    /**
     * 获取宽度
     *
     * @return 宽度
     */
    protected abstract int getWidth();

    public void show() {
        if(dialog != null) {
            dialog.show();
        }
    }

    @CallSuper
    protected void createDialog() {
        try {
            // Each hook below is called once here, so later changes to what a subclass returns do
            // not reach this dialog.
            dialog = new CustomDialog(context, R.style.CustomDialog);
            Window dialogWindow = dialog.getWindow();

            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            dialog.setContent(contentView).setWidth(getWidth()).setHeight(getHeight()).setAnimation(getAnimationType(), getAnimationDuration()).setGravity(getGravity()).setDimAmount(getDimAmount()).setBackKeyCancelable(isCancelable()).setNotFocusable(isNotFocusable()).setCanceledOnOutside(isCanceledOnTouchOutside());

            dialog.setShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // The listener is read when the event fires, so setListener after construction
                    // still takes effect.
                    if(listener != null) {
                        listener.onShow();
                    }
                }

            });

            dialog.setDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    if(listener != null) {
                        listener.onClose();
                    }
                }

            });

        } catch (Exception e) {
            // If creation fails after the dialog object exists, it stays assigned but may be only
            // partly configured.
            e.printStackTrace();
        }
    }

    @CallSuper
    protected void inflateView() {
        // Inflated with no parent, so layout attributes on the layout's root view are not applied.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(),
                null);
    }

    /**
     * 获取是否让窗口外的触摸事件传递给后面的窗口 overwrite it
     *
     * @return 是否让窗口外的触摸事件传递给后面的窗口
     */
    protected boolean isNotFocusable() {
        // Defaults below keep the dialog modal, immune to the back key and to outside touches
        // until a subclass overrides them.
        return false;
    }

    /**
     * 获取是否可通过返回键消除
     *
     * @return 是否可消除
     */
    protected boolean isCancelable() {
        return false;
    }

    /**
     * 获取是否点击外部可消除
     *
     * @return 外部可消除
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 显示与否
     *
     * @return 结果
     */
    public boolean isShowing() {
        if(dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * 获取背景变暗的程度
     *
     * @return 背景变暗的程度
     */
    protected abstract float getDimAmount();

    /**
     * 获取动画
     *
     * @return 动画类别
     */
    protected AnimationType getAnimationType() {
        return AnimationType.FadeIn;
    }

    /**
     * 获取动画执行时长
     *
     * @return 动画执行时长
     */
    protected int getAnimationDuration() {
        // Duration in milliseconds passed to CustomDialog.setAnimation; -1 would keep the
        // animator's own duration.
        return 500;
    }

    /**
     * 获取内容位置
     *
     * @return 位置信息
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Clicks on the given view are forwarded to listener.onClick; nothing happens if no view with
     * that id is in the content.
     */
    protected void setClickListenerOnButton(int buttonId) {
        if (dialog != null) {
            dialog.setClickListener(buttonId, view -> {
                if (listener != null) {
                    listener.onClick(view);
                }
            });
        }
    }

    /**
     * 初始化参数
     */
    @CallSuper
    protected void init(Object... params) {
        // Screen sizes come from the application, so they are set before inflateView and
        // createDialog read any subclass hook.
        screenWidth = MainApplication.getScreenWidth();
        screenHeight = MainApplication.getScreenHeight();
        appIconSize = AppUtils.getAppIconSize(context);
    }
}
