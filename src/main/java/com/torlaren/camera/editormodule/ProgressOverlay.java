package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shown while the exit ad of the edit-only mode loads: a spinner, replaced by the ad once it is
 * rendered. Dismissing it hands over to the LoadCallback.
 */
class ProgressOverlay extends Dialog {
    private final FrameLayout container;

    ProgressOverlay(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(activity);
        container.addView(new ProgressBar(activity));
        setContentView(container);
        show();
    }

    void setLoadCallback(LoadCallback loadCallback) {
        setOnDismissListener(loadCallback);
    }

    // Puts the rendered ad in place of the spinner.
    void showAd(View adView) {
        container.removeAllViews();
        container.addView(adView);
    }
}
