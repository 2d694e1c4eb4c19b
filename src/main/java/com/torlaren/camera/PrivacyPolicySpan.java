/*
 * Clickable span for the privacy policy title in PrivacyDialog. A tap opens PrivacyActivity with
 * the privacy URL, the title "隐私政策" and progress set to true as extras.
 */
package com.torlaren.camera;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.torlaren.camera.core.util.AppUtils;

class PrivacyPolicySpan extends ClickableSpan {
    final PrivacyDialog dialog;

    PrivacyPolicySpan(PrivacyDialog privacyDialog) {
        this.dialog = privacyDialog;
    }

    @Override
    public void onClick(@NonNull View view) {
        Intent intent = new Intent(this.dialog.getContext(), PrivacyActivity.class);
        intent.putExtra("url", AppUtils.getPrivacyUrl());
        intent.putExtra("title", "隐私政策");
        intent.putExtra("progress", true);
        // Android refuses to start an activity from a context that is not an Activity unless
        // FLAG_ACTIVITY_NEW_TASK is set, and the dialog's context may be such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.dialog.getContext().startActivity(intent);
    }
}
