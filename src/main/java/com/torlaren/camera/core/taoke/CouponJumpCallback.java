/*
 * Handles the reply of a coupon-link request for TaobaoFragment. Errors are logged and shown as a
 * toast, and the raw body is logged. A successful body is parsed as JSON, and its "couponClickUrl"
 * value is opened through ThirdPartySdkInit with the fragment's resultListener.
 */
package com.torlaren.camera.core.taoke;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.sdk.http.AdRequestCallback;
import com.torlaren.camera.sdk.init.ThirdPartySdkInit;

/**
 * 获取优惠券链接并跳转的请求回调
 */
class CouponJumpCallback extends AdRequestCallback {

    final TaobaoFragment fragment;

    CouponJumpCallback(TaobaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadError(int errorCode, String msg) {
        AppUtils.logDebug("跳转失败,code=" + errorCode + ",msg=" + msg);
        AppUtils.showToast(fragment.getContext(), "跳转失败");
    }

    @Override
    public void onResponse(String bodyStr, int code) {
        // Calls super first so the base handling still runs before the body is logged.
        super.onResponse(bodyStr, code);
        AppUtils.logDebug("response:" + bodyStr);
    }

    @Override
    public void onLoadSuccess(String couponUrl) {
        try {
            // If the body is not JSON or lacks the key, nothing opens and no toast appears; parse
            // exceptions are only printed.
            JSONObject jsonObject = JSON.parseObject(couponUrl);
            if (null != jsonObject) {
                if (jsonObject.containsKey("couponClickUrl")) {
                    String itemId = jsonObject.getString("couponClickUrl");
                    ThirdPartySdkInit.openUrl(fragment.getActivity(), itemId, fragment.resultListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
