/*
 * Clickable span for the user agreement title in PrivacyDialog. It opens PrivacyActivity like
 * PrivacyPolicySpan does, but passes the agreement URL and the title "用户协议".
 */
package com.torlaren.camera;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.torlaren.camera.core.util.AppUtils;

class UserAgreementSpan extends ClickableSpan {
    final PrivacyDialog dialog;

    UserAgreementSpan(PrivacyDialog privacyDialog) {
        this.dialog = privacyDialog;
    }

    @Override
    public void onClick(@NonNull View view) {
        Intent intent = new Intent(this.dialog.getContext(), PrivacyActivity.class);
        intent.putExtra("url", AppUtils.getAgreementUrl());
        intent.putExtra("title", "用户协议");
        intent.putExtra("progress", true);
        // The new-task flag lets the start succeed when the dialog's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.dialog.getContext().startActivity(intent);
    }
}
