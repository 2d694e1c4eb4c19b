/*
 * Launch screen that checks a config for the package, then either waits 2500 ms or shows a splash
 * ad, and finally opens MainActivity and finishes. requestSplashConfig is posted to run after
 * onCreate and passes a SplashLoadCallback holding this activity. onAdTypeResolved picks the path
 * from its argument and a stored index. Three package-private flags, splashReady, paused and
 * timeoutReached, decide in onResume whether coming back to this screen goes straight to
 * MainActivity; only paused is set inside this class.
 */
package com.torlaren.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torlaren.camera.app.net.PackageCheckHelper;
import com.torlaren.camera.core.ad.GdtSplashAdManager;
import com.torlaren.camera.core.ad.TtSplashAdManager;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.torlaren.camera.core.util.UmengEvents;

public class SplashActivity extends AppCompatActivity {
    @BindView(R.id.sp_container)
    RelativeLayout container;
    @BindView(R.id.sp_icon)
    ImageView icon;
    private int adType = 0;
    private int screenWidth, screenHeight;
    boolean splashReady = false;
    boolean paused = false;
    boolean timeoutReached = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Read early from the base context; onAdTypeResolved reads the same key again before using
        // it.
        adType = SpUtils.getInt(newBase, "qingljjad_spindex");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        screenWidth = MainApplication.getScreenWidth();
        screenHeight = MainApplication.getScreenHeight();
        int appIconSize = AppUtils.getAppIconSize(this);
        // The bottom strip is twice the icon height; a 96 px icon gives 192 px.
        findViewById(R.id.sp_btmlayout).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, appIconSize * 2));
        icon.setLayoutParams(new LinearLayout.LayoutParams(appIconSize, appIconSize));

        // Posting the request defers it until after onCreate returns.
        new Handler().post(() -> requestSplashConfig());
    }

    /**
     * The empty body does not call super, so back is ignored while the splash shows.
     */
    @Override
    public void onBackPressed() {

    }

    void onAdTypeResolved(int byteDanceLive) {
        AppUtils.setAdState(this, byteDanceLive);
        // A value of 0 skips ads and opens MainActivity after 2500 ms. Otherwise a stored index of
        // 0 loads the network splash, 1 shows the other manager's splash, and any other index
        // starts nothing here.
        if (byteDanceLive == 0) {
            scheduleGoToMain();
        } else {
            adType = SpUtils.getInt(SplashActivity.this, "qingljjad_spindex");
            switch (adType) {
                case 0:
                    loadNetworkSplash();
                    break;
                case 1:
                    showCachedSplash();
                    break;
            }
        }
    }

    final void scheduleGoToMain() {
        Handler handler = new Handler();
        handler.postDelayed(() -> goToMain(), 2500);
    }

    private void requestSplashConfig() {
        PackageCheckHelper.check(getPackageName(), new SplashLoadCallback(this));
    }

    private void loadNetworkSplash() {
        // Passes the screen size and 5000 to the loader; results come back through
        // SplashAdListener.
        TtSplashAdManager.getInstance(SplashActivity.this).loadSplashAd2(screenWidth, screenHeight, 5000, new SplashAdListener(this));
    }

    private void showCachedSplash() {
        GdtSplashAdManager.getInstance(this).showSplashAd(container, new SplashAdInteractionListener(SplashActivity.this));
    }


    final void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP, followed by finish, removes the splash from the back stack, so
        // back from MainActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    final void setSplashLayoutSize(int w, int h) {
        // Only reports the size to the events helper; no view is resized.
        UmengEvents.onAdsEvent(this, w, h);
    }

    void showSplashAd(TTSplashAd ad) {
        // Registers the event adapter first, then swaps the container's content for the ad view; a
        // null container, as after unbind, skips the swap.
        TtSplashAdManager.getInstance(this).showSplashAd(ad, new SplashAdEventAdapter(SplashActivity.this));
        if (container != null) {
            container.removeAllViews();
            container.addView(ad.getSplashView());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens MainActivity only when all three flags are true: the ad was ready, the screen was
        // paused, and the timeout passed.
        if (splashReady && paused && timeoutReached) goToMain();
    }
}
