/*
 * Stand-in for the qq GDT ad SDK's AdError (ad SDK, not served): the code and message of a failed
 * or empty ad request.
 */
package com.qq.e.comm.util;

public class AdError {
    public static final int NO_AD = -1;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The no-ad answer the stand-in SDK gives to every request for this placement. */
    public static AdError noAd(String placementId) {
        return new AdError(NO_AD, "no ad for placement " + placementId + " (ad SDK stand-in)");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
