/*
 * Stand-in for the bytedance openadsdk's TTAdManager (ad SDK, not served): asks for no permission
 * and creates loaders that answer every request with "no ad".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
