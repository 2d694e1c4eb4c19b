/*
 * Stand-in for the bytedance openadsdk's TTAdSdk (ad SDK, not served): init does nothing and the
 * ad manager it hands out never delivers an ad. Only the members the app calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
