/*
 * Stand-in for the qq GDT ad SDK's DownAPPConfirmPolicy (ad SDK, not served): only the value the
 * app uses.
 */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
