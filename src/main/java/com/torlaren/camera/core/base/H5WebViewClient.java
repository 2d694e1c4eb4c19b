/*
 * Relays WebView load events to the owning BaseH5Activity. A finished URL goes to onTitleReceived,
 * a resource error code to onProgressChanged, an HTTP status code to onIndexSelected and an SSL
 * primary error to onResultCode. The decision on whether to load a URL is left to
 * shouldOverrideUrl.
 */
package com.torlaren.camera.core.base;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class H5WebViewClient extends WebViewClient {
    final BaseH5Activity activity;

    H5WebViewClient(BaseH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onTitleReceived(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // WebResourceError.getErrorCode needs API 23, so on older devices the activity hears
        // nothing about the error.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.onProgressChanged(error.getErrorCode());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // The status code comes from the error response, for example 404 or 500.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.onIndexSelected(errorResponse.getStatusCode());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
        // The activity is told the SslError primary error constant only after the load has already
        // been cancelled.
        activity.onResultCode(error.getPrimaryError());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. Returning false lets it
        // load normally.
        return activity.shouldOverrideUrl(url);
    }
}
