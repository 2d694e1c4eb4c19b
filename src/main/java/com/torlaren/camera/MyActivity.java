/*
 * Shows the profile screen: the app version, links to the privacy policy, user agreement, feedback
 * and about pages, and one express ad in the top container. onCreate binds the views, computes the
 * ad width and starts the ad load; a stored switch decides which ad manager is used. The two
 * listener fields are created together with this activity. clearAdContainer and setAdContainerView
 * are package-private, null-safe helpers for emptying or filling the container.
 */
package com.torlaren.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaren.camera.core.ad.GdtNativeExpressAdManager;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.torlaren.camera.core.util.StatusbarUtil;

public class MyActivity extends AppCompatActivity {
    @BindView(R.id.mine_ad_container)
    RelativeLayout adContainer;
    @BindView(R.id.mine_version)
    TextView version;

    /**
     * Both callbacks hold this activity and are created at construction, so they exist before
     * loadAd runs.
     */
    private TtNativeExpressAdManager.NativeAdCallback adListener = new MyActivityBannerAdListener(this);
    private GdtNativeExpressAdManager.NativeExpressCallback expressAdListener = new MyActivityNativeAdListener(this);
    private int adWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        StatusbarUtil.setLightStatusBar(this, true);

        findViewById(R.id.mine_back).setOnClickListener((v) -> finish());

        // 90 percent of the screen width; for example, 1080 px gives 972.
        adWidth = (int) (MainApplication.getScreenWidth() * 0.9);
        // String concatenation turns a null version name into the text null instead of throwing.
        version.setText("" + AppUtils.getVersionName());

        loadAd();
    }

    @OnClick({R.id.mine_privacy, R.id.mine_argument, R.id.mine_connect, R.id.mine_feed})
    public void onClick(View view) {
        // Stays null for any id not handled by the switch, and then nothing is started.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.mine_privacy:
                // The privacy and agreement rows both open the web page activity with a url, a
                // header title and a progress bar, in a new task.
                intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("url", AppUtils.getPrivacyUrl());
                intent.putExtra("title", "隐私政策");
                intent.putExtra("progress", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.mine_argument:
                intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("url", AppUtils.getAgreementUrl());
                intent.putExtra("title", "用户协议");
                intent.putExtra("progress", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.mine_feed:
                intent = new Intent(this, FankuiActivity.class);
                break;
            case R.id.mine_connect:
                intent = new Intent(this, AboutActivity.class);
                break;
        }
        if (intent != null) startActivity(intent);
    }

    private void loadAd() {
        int expSwitch = SpUtils.getInt(this, "qingljjad_expindex");
        // A stored switch of 0 picks the Tt manager with adWidth and a height of 0; any other
        // value uses the Gdt manager at MATCH_PARENT width.
        boolean isThird = expSwitch == 0;
        if (isThird) {
            TtNativeExpressAdManager.getInstance(this).loadAd(adWidth, 0, adListener);
        } else {
            GdtNativeExpressAdManager.getInstance(this).loadAd(ViewGroup.LayoutParams.MATCH_PARENT, expressAdListener);
        }
    }

    final void clearAdContainer() {
        // adContainer is null after unbind, so a late call does nothing.
        if (adContainer != null) adContainer.removeAllViews();
    }

    final void setAdContainerView(View view) {
        if (adContainer != null && view != null) {
            // Removing the old views first keeps at most one ad view in the container; a null view
            // leaves the current one in place.
            adContainer.removeAllViews();
            adContainer.addView(view);
        }
    }
}
