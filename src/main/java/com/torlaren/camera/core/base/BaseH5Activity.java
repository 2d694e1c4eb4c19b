/*
 * Base activity that hosts a WebView. onCreate hides the title bar, sets the layout, binds
 * ButterKnife, reads two values from MainApplication, calls initViews and then initWebView. A
 * subclass must pass its WebView to setWebView inside initViews, or initWebView does nothing.
 * initWebView hides the zoom buttons, applies cache, JavaScript and display settings, and installs
 * the chrome and view clients, which were built with this activity. A back press steps through the
 * WebView's history before leaving the activity.
 */
package com.torlaren.camera.core.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.torlaren.camera.R;

import java.lang.reflect.Field;

/**
 * 描    述：基类
 */
public abstract class BaseH5Activity extends AppCompatActivity {

    protected int topInset;
    protected int bottomInset;
    protected WebView webView;

    /**
     * Read only in initWebView, so setCacheEnabled takes effect only if called before it, that is
     * within initViews.
     */
    protected boolean cacheEnabled = false;
    /**
     * Both clients are created at field initialization with a reference to this activity, before
     * onCreate runs.
     */
    private WebChromeClient chromeClient = new H5ChromeClient(this);
    private WebViewClient viewClient = new H5WebViewClient(this);


    protected String getCachePath() {
        // A "webpage" folder under the external cache directory, used as the app cache path only
        // when cacheEnabled is true.
        return getExternalCacheDir().getAbsolutePath() + java.io.File.separator + "webpage";
    }

    protected abstract void onResultCode(int code);

    protected abstract void onIndexSelected(int index);

    protected abstract void onProgressChanged(int progress);

    protected abstract void onTitleReceived(String title);

    protected abstract boolean shouldOverrideUrl(String url);

    protected abstract void onUrlLoaded(String url);

    protected abstract void onStatusChanged(int status);

    protected void setWebView(WebView webView) {
        this.webView = webView;
    }

    protected void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Uses reflection to replace WebView's private mZoomButtonsController with one whose
     * ZoomControls have had all child views removed, so no zoom buttons show; if the field cannot
     * be found or set, the exception is swallowed and nothing changes.
     */
    private void disableZoomControls(View mWebView) {
        try {
            Field mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
            mZoomButtonsController.setAccessible(true);
            ZoomButtonsController mZoomButtonsController_ = new ZoomButtonsController(mWebView);
            ZoomControls zoomControls = (ZoomControls) mZoomButtonsController_.getZoomControls();
            zoomControls.removeAllViews();
            mZoomButtonsController.set(mWebView, mZoomButtonsController_);
        } catch (Exception e) {

        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initWebView() {
        if (webView == null) {
            return;
        }
        disableZoomControls(webView);
        WebSettings ws = webView.getSettings();
        // With caching off, pages load without the cache, and DOM storage, database and app cache
        // start out disabled.
        ws.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(cacheEnabled);
        ws.setDatabaseEnabled(cacheEnabled);
        ws.setAppCacheEnabled(cacheEnabled);
        if (cacheEnabled) {
            ws.setAppCachePath(getCachePath());
        }
        // Comes after the cacheEnabled call, so DOM storage ends up enabled in both cases.
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setSavePassword(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setUserAgentString(ws.getUserAgentString() + ";AndroidActivity");
        // Mixed content mode exists only from Lollipop on, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setFadingEdgeLength(0);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        // The background is first set transparent and then replaced by the webViewBackground color
        // resource.
        webView.setBackgroundColor(0);
        webView.setBackgroundResource(R.color.webViewBackground);
        WebView.setWebContentsDebuggingEnabled(false);
    }

    /**
     * 处理系统事件
     */
    @Override
    public void onBackPressed() {
        // Back goes through the WebView history first; only when there is none does the activity
        // handle it as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        topInset = MainApplication.getScreenWidth();
        bottomInset = MainApplication.getScreenHeight();
        // initViews runs first so that the subclass can call setWebView and setCacheEnabled before
        // initWebView reads them.
        initViews();
        initWebView();
    }
}
