/*
 * Stand-in for the bytedance openadsdk's TTAdDislike (ad SDK, not served): only its callback type,
 * which the app implements.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
