/*
 * Shows the user agreement URL in a web page inside a BaseH5Activity shell, with a progress bar
 * that fills as the page loads and disappears once loading reaches 100. The base class calls the
 * hook methods here, but only initViews, onStatusChanged and the click handler do any work. A
 * click only closes the screen.
 */
package com.torlaren.camera;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlaren.camera.core.base.BaseH5Activity;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.StatusbarUtil;

public class AboutActivity extends BaseH5Activity {
    @BindView(R.id.about_progress)
    ProgressBar pb;
    @BindView(R.id.about_web)
    WebView webView;

    @Override
    protected void onProgressChanged(int progress) {

    }

    @Override
    protected void onResultCode(int resultCode) {

    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    protected void onIndexSelected(int currentIndex) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    protected void onTitleReceived(String title) {

    }

    /**
     * All setup runs in one try block, so if any step throws, the trace is printed and the steps
     * after it are skipped, including the URL load.
     */
    @Override
    protected void initViews() {
        try {
            StatusbarUtil.setLightStatusBar(this,true);
            setWebView(webView);
            setCacheEnabled(false);
            webView.loadUrl(AppUtils.getUserAgreementUrl());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onUrlLoaded(String url) {

    }

    @OnClick(2131296495)
    public void onClick(View view) {
        finish();
    }

    /**
     * Any exception while updating the bar is dropped without a trace, and the page keeps loading.
     */
    @Override
    protected void onStatusChanged(int progress) {
        try {
            if(pb!=null){
                pb.setProgress(progress);
                // Hide the bar once loading is complete
                if(progress>=100){
                    pb.setVisibility(View.GONE);
                }
            }

        }catch (Exception e){

        }
    }
}
