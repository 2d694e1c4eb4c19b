/*
 * Web page screen for a URL passed in the starting intent, with an optional header and progress
 * bar. BaseH5Activity drives it: getLayoutId supplies the layout, initViews sets up the views from
 * intent extras, initWebView loads the page, and onStatusChanged moves the progress bar. The other
 * callbacks are left empty.
 */
package com.torlaren.camera;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlaren.camera.core.base.BaseH5Activity;
import com.torlaren.camera.core.util.StatusbarUtil;

public class PrivacyActivity extends BaseH5Activity {
    private TextView titleView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initViews() {
        StatusbarUtil.setLightStatusBar(this, true);
        setWebView((WebView) findViewById(R.id.privacy_webview));
        progressBar = findViewById(R.id.privacy_progress);
        // With no intent the method stops here, leaving the progress bar visible and titleView
        // unset.
        if (getIntent() == null) return;
        boolean bShowProgress = getIntent().getBooleanExtra("progress", false);
        if (!bShowProgress) progressBar.setVisibility(View.GONE);
        titleView = findViewById(R.id.privacy_title);
        // The header and its back button appear only when a title extra is present.
        if (getIntent().hasExtra("title")) {
            findViewById(R.id.privacy_head).setVisibility(View.VISIBLE);
            findViewById(R.id.privacy_back).setOnClickListener((v) -> finish());
            titleView.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    protected void onUrlLoaded(String url) {

    }

    @Override
    protected void onTitleReceived(String title) {

    }

    @Override
    protected void onStatusChanged(int status) {
        if (progressBar != null) {
            progressBar.setProgress(status);
            // A value of 100 or more counts as finished and hides the bar.
            if (status >= 100) progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onProgressChanged(int index) {

    }

    @Override
    protected void onIndexSelected(int index) {

    }

    @Override
    protected void onResultCode(int code) {

    }

    @Override
    protected void initWebView() {
        // Base setup runs before the page load; webView is inherited from BaseH5Activity.
        super.initWebView();
        String url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : "";
        webView.loadUrl(url);
    }
}
