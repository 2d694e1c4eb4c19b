/*
 * Handles a native express ad load for ExitDialog by rendering the first view with the dialog's
 * nativeAdListener. A null or empty list goes to onFailed, which adds nothing to the base
 * callback, so no further fallback starts from this class.
 */
package com.torlaren.camera;

import com.torlaren.camera.core.ad.GdtNativeExpressAdManager;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

class ExitNativeAdListener extends GdtNativeExpressAdManager.NativeExpressCallback {
  final ExitDialog exitDialog;

  ExitNativeAdListener(ExitDialog exitDialog) {
    this.exitDialog = exitDialog;
  }

  @Override
  public void onLoaded(List<NativeExpressADView> nativeExpressADViewList) {
    super.onLoaded(nativeExpressADViewList);
    if (nativeExpressADViewList != null && nativeExpressADViewList.size() > 0) {
      GdtNativeExpressAdManager.getInstance(exitDialog.getActivity()).renderAd(nativeExpressADViewList.get(0), exitDialog.nativeAdListener);
    } else {
      onFailed();
    }
  }

  @Override
  public void onFailed() {
    super.onFailed();
  }
}
