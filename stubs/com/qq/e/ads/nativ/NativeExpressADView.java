/*
 * Stand-in for the qq GDT ad SDK's NativeExpressADView (ad SDK, not served): the view of a loaded
 * native express ad. The stand-in NativeExpressAD never creates one.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NativeExpressADView extends FrameLayout {

    public interface AdData {
        int getAdPatternType();
    }

    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract AdData getBoundData();

    public abstract void setMediaListener(NativeExpressMediaListener listener);

    public abstract void render();

    public abstract void preloadVideo();
}
