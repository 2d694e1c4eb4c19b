/*
 * Receives the outcome of a ThirdPartySdkInit jump: a failure shows a toast on the fragment's
 * context, and a success records a UmengEvents operation event.
 */
package com.torlaren.camera.core.taoke;

import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.UmengEvents;
import com.torlaren.camera.sdk.init.ThirdPartySdkInit;

/**
 * 跳转结果监听
 */
class JumpResultListener implements ThirdPartySdkInit.ResultListener {

    final TaobaoFragment fragment;

    JumpResultListener(TaobaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        AppUtils.showToast(fragment.getContext(), "跳转失败");
    }

    @Override
    public void onSuccess() {
        UmengEvents.onOperEvent(fragment.getContext(), 2);
    }
}
