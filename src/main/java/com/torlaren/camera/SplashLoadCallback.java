package com.torlaren.camera;

import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.sdk.http.AdRequestCallback;

/**
 * Turns the ad-state response into an int for SplashActivity.onAdTypeResolved.
 */
class SplashLoadCallback extends AdRequestCallback {
    final SplashActivity activity;

    SplashLoadCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onLoadError(int code, String message) {
        // A failed request is handled as ad state 0.
        this.activity.onAdTypeResolved(0);
    }

    @Override
    public void onLoadSuccess(String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("adstate=");
        sb.append(data);
        AppUtils.logDebug(sb.toString());
        // Falls back to 0 when the response is not a number
        int adState = 0;
        // A null or non-numeric response throws here and keeps the value at 0.
        try {
            adState = Integer.parseInt(data);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.activity.onAdTypeResolved(adState);
    }
}
