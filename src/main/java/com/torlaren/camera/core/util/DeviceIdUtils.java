package com.torlaren.camera.core.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id reported with analytics events; never throws, "" when none can be read.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
