/*
 * Passes WebView page progress to the activity's onStatusChanged and the page title to its
 * onUrlLoaded, each after the default WebChromeClient handling.
 */
package com.torlaren.camera.core.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5ChromeClient extends WebChromeClient {
    final BaseH5Activity activity;

    H5ChromeClient(BaseH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.onStatusChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.onUrlLoaded(title);
    }
}
