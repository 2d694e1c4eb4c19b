/*
 * Full-screen dimmed dialog that asks the user to accept the privacy policy and user agreement.
 * inflateView builds a centered rounded card, a greeting, a body text whose two quoted titles are
 * clickable and colored, and two pill buttons. Accepting dismisses the dialog and saves "privacy"
 * as true through SpUtils. Declining ends the process with System.exit.
 */
package com.torlaren.camera;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaren.camera.core.util.SpUtils;
import com.torlaren.camera.core.view.dialog.BaseDialog;
import com.torlaren.camera.core.view.animation.AnimationType;

public class PrivacyDialog extends BaseDialog {
    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getHeight() {
        return this.screenHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_dialog;
    }

    @Override
    protected int getWidth() {
        return this.screenWidth;
    }

    @Override
    protected void inflateView() {
        super.inflateView();
        LinearLayout layout = (LinearLayout) findView(R.id.priv_layout);
        // The card is 0.75 of the screen width, so 1080 px gives 810 px. The cast drops any
        // fraction.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (((double) this.screenWidth) * 0.75d), -2);
        layoutParams.addRule(13);
        layout.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(30.0f);
        gradientDrawable.setColor(-1);
        layout.setBackground(gradientDrawable);
        ((TextView) findView(R.id.priv_texta)).setText("尊敬的用户，您好：");
        TextView textView = (TextView) findView(R.id.priv_textb);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了隐私政策，请您仔细阅读并同意 \"隐私政策\" 和 \"用户协议\" ，我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。 ");
        // Ranges cover the two quoted link titles in the text above
        int privacyStart = 45;
        // Index 45 is the opening quote of the first title, and the end 51 is exclusive, so the
        // span covers six characters with both quotes. The range 54 to 60 does the same for the
        // second title. Any edit to the text means recounting these offsets.
        spannableStringBuilder.setSpan(new PrivacyPolicySpan(this), privacyStart, 51, 33);
        int agreementStart = 54;
        spannableStringBuilder.setSpan(new UserAgreementSpan(this), agreementStart, 60, 33);
        textView.setText(spannableStringBuilder);
        // Color spans go on the same ranges, so the clickable titles stand out.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources2().getColor(R.color.purple)), privacyStart, 51, 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources2().getColor(R.color.purple)), agreementStart, 60, 33);
        // LinkMovementMethod lets taps reach the ClickableSpans' onClick. Without it the titles
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The final setText passes the builder again after the color spans and the movement method
        // are in place.
        textView.setText(spannableStringBuilder);
        // Buttons are a third of the screen wide and 0.8 of the app icon size tall. A 72 px icon
        // gives 57 px height and margins of 18 top and 14 bottom.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (((double) this.screenWidth) * 0.33d), (int) (((double) this.appIconSize) * 0.8d));
        int iconSize = this.appIconSize;
        layoutParams2.setMargins(10, iconSize / 4, 10, iconSize / 5);
        TextView yesView = (TextView) findView(R.id.priv_yes);
        // yesView and noView share this one params object, so a change to it resizes both buttons.
        yesView.setLayoutParams(layoutParams2);
        yesView.setText("同意并继续");
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(100.0f);
        gradientDrawable2.setColor(getResources2().getColor(R.color.purple));
        yesView.setBackground(gradientDrawable2);
        yesView.setOnClickListener(view -> {
            dismiss();
            // Agreement is written under the "privacy" key only on this path, and declining never
            // writes it.
            SpUtils.put(getContext(),"privacy",true);
        });
        TextView noView = (TextView) findView(R.id.priv_no);
        noView.setLayoutParams(layoutParams2);
        noView.setText("不同意");
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setCornerRadius(100.0f);
        gradientDrawable3.setColor(getResources2().getColor(R.color.lightgray));
        noView.setBackground(gradientDrawable3);
        // Declining exits the whole process with status 0 rather than just closing the dialog.
        noView.setOnClickListener(view -> System.exit(0));
    }

    @Override
    protected AnimationType getAnimationType() {
        return AnimationType.FadeIn;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }
}
