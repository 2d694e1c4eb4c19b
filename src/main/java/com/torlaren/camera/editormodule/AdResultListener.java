package com.torlaren.camera.editormodule;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;

import java.util.List;

/**
 * Exit ad of the edit-only mode. A rendered ad is shown in the editor's overlay; when no ad comes,
 * or the user dismisses it, the overlay closes and the editor ends.
 */
class AdResultListener extends TtNativeExpressAdManager.NativeAdCallback {
    final PhotoEditor photoEditor;

    AdResultListener(PhotoEditor photoEditor) {
        this.photoEditor = photoEditor;
    }

    private void close() {
        if (photoEditor.loadingView != null && photoEditor.loadingView.isShowing()) {
            photoEditor.loadingView.dismiss();
        } else {
            photoEditor.finish();
        }
    }

    @Override
    public void onLoaded(List<TTNativeExpressAd> ads) {
        super.onLoaded(ads);
        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            TtNativeExpressAdManager.getInstance(photoEditor).renderAd(ads.get(0), this);
        }
    }

    @Override
    public void onRendered(View view) {
        super.onRendered(view);
        if (photoEditor.loadingView != null) {
            photoEditor.loadingView.showAd(view);
        }
    }

    @Override
    public void onRenderFailed() {
        close();
    }

    @Override
    public void onFailed() {
        close();
    }

    @Override
    public void onSelected2() {
        close();
    }
}
