package com.torlaren.camera.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

/**
 * Set-up of the third-party shopping SDK, and opening its links.
 */
public class ThirdPartySdkInit {

    public interface ResultListener {
        void onError();

        void onSuccess();
    }

    public static void init(Application application) {
        // The shopping SDK needs no set-up of its own: links open in the app that handles them.
    }

    public static void openUrl(Activity activity, String url, ResultListener listener) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }
}
