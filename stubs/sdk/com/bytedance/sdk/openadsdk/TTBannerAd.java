// Stand-in for the Toutiao (openadsdk) SDK: a loaded banner, which the stand-in never delivers.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    View getBannerView();

    void setSlideIntervalTime(int millis);

    void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback);

    void setBannerInteractionListener(AdInteractionListener listener);
}
