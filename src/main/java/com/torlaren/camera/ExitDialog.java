/*
 * Full-screen exit confirmation dialog with a dim of 0.7. inflateView styles a centred, rounded
 * white panel that is 80% of the screen wide, along with the icon, title and two buttons, and then
 * requests a banner ad for adContainer. createDialog registers clicks on the yes and no buttons.
 * Ad listeners hold this dialog and show or hide adContainer.
 */
package com.torlaren.camera;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaren.camera.core.ad.GdtNativeExpressAdManager;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.view.dialog.BaseDialog;

public class ExitDialog extends BaseDialog {

    private TextView iconView,titleView;
    /**
     * Package-private so the ad listeners can fill and hide it; null until inflateView runs.
     */
    RelativeLayout adContainer;
    /**
     * Set in inflateView to 80% of screenWidth, so 1080 px gives 864. Used both as the panel width
     * and as the banner width requested in loadBannerAd.
     */
    private int dialogWidth;

    //native广告模板加载监听器
    GdtNativeExpressAdManager.NativeExpressCallback nativeAdListener = new ExitNativeAdListener2(this);

    //banner广告模板加载监听器
    TtNativeExpressAdManager.NativeAdCallback expressAdListener = new ExitBannerAdListener(this);

    public ExitDialog(Activity activity) {
        super(activity);
    }

    private void loadBannerAd() {
        // Requests a banner as wide as the panel. dialogWidth must already be set, which
        // inflateView does before calling this.
        TtNativeExpressAdManager.getInstance(getActivity()).loadAd(dialogWidth, 0, new ExitExpressAdListener(this));
    }

    final void loadNativeAd() {
        // Package-private so ExitBannerAdListener can call it when a banner load fails.
        GdtNativeExpressAdManager.getInstance(getActivity()).loadAd(-1, new ExitNativeAdListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d_exit_dialog;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        // Width and height are the whole screen, so the window covers it, and the visible panel is
        // sized separately in inflateView.
        return screenWidth;
    }

    @Override
    protected int getHeight() {
        return screenHeight;
    }

    @Override
    protected void createDialog() {
        super.createDialog();
        // ExitDialogClickListener tells these two ids apart in its onClick.
        setClickListenerOnButton(R.id.d_exit_yes);
        setClickListenerOnButton(R.id.d_exit_no);
    }

    @Override
    protected void inflateView() {
        super.inflateView();
        //dialog图标
        iconView = findView(R.id.d_exit_icon);
        //标题
        titleView = findView(R.id.d_exit_title);
        //广告容器
        adContainer = findView(R.id.d_exit_adcontainer);

        // Stays hidden until an ad renders, so no empty gap shows while loading or after a
        // failure.
        adContainer.setVisibility(View.GONE);//默认不显示

        dialogWidth = (int)(screenWidth * 0.8);

        LinearLayout dialogMainLayout = findView(R.id.d_exit_layout);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 20 px radius on every corner, the same value used for the buttons' rounded corners.
        gradientDrawable.setCornerRadius(20);
        gradientDrawable.setColor(Color.WHITE);
        dialogMainLayout.setBackground(gradientDrawable);

        // WRAP_CONTENT lets the panel grow when an ad view is added, and CENTER_IN_PARENT keeps it
        // centred in the full-screen window.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//居中显示
        dialogMainLayout.setLayoutParams(layoutParams);

        //设置对话框图标
        int iconSize = (int)(appIconSize * 0.6);//图标的宽高
        // The icon side is 60% of the app icon size, for example 75 px gives 45 px.
        // setCompoundDrawables uses bounds as given, so setBounds is required or the icon does not
        // show.
        Drawable icon = getContext().getResources().getDrawable(R.drawable.app_icon);
        icon.setBounds(0,0,iconSize,iconSize);
        iconView.setCompoundDrawables(icon,null,null,null);
        iconView.setCompoundDrawablePadding(20);
        iconView.setText("提示");
        titleView.setText(" 确定要退出应用吗？");
        titleView.setTextSize(18);

        //设置自定义按钮外观
        Button yesBtn = findView(R.id.d_exit_yes);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getResources2().getColor(R.color.lightgray));
        // Radii come as x,y pairs ordered top-left, top-right, bottom-right, bottom-left, so
        // indices 6 and 7 round only the bottom-left corner by 20 px.
        shape.setCornerRadii(new float[]{0,0,0,0,
                0,0,20,20});
        // Alpha runs from 0 to 255, so 60 is about 24% opacity.
        shape.setAlpha(60);
        yesBtn.setBackground(shape);
        yesBtn.setText("确定");
        Button noBtn = findView(R.id.d_exit_no);
        shape = new GradientDrawable();
        shape.setColor(getResources2().getColor(R.color.colorGray));
        // The pair at indices 4 and 5 rounds only the bottom-right corner. Alpha 180 below is
        // about 71% opacity.
        shape.setCornerRadii(new float[]{0,0,0,0,
                20,20,0,0});
        shape.setAlpha(180);
        noBtn.setBackground(shape);
        noBtn.setText("取消");

        // Called last, so the views exist and dialogWidth is set before the ad request.
        loadBannerAd();
    }
}
