/*
 * Declares static native methods backed by the MagicJni library, which the static block loads when
 * the class is first initialized; if loading fails, that throws UnsatisfiedLinkError.
 */
package com.torlaren.camera.filters;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class MagicJni {

    static {
        System.loadLibrary("MagicJni");
    }

    public static native ByteBuffer jniStoreBitmapData(Bitmap bitmap);

    public static native Bitmap jniGetBitmapFromStoredBitmapData(ByteBuffer buffer);

    public static native void jniFreeBitmapData(ByteBuffer buffer);

    public static native void jniInitMagicBeautify(ByteBuffer buffer);

    public static native void jniUnInitMagicBeautify();

    public static native void jniStartWhiteSkin(float density);

    public static native void jniStartSkinSmooth(float density);

}
