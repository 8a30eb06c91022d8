// Stand-in for the Toutiao (openadsdk) SDK: the dislike callback of a banner.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
