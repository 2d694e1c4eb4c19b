/*
 * Stand-in for the qq GDT ad SDK's ADSize (ad SDK, not served): the requested size of a native
 * express ad (-2 = wrap content).
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
