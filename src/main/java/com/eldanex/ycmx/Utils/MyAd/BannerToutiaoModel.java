/*
 * Requests a Toutiao banner through the application's shared ad manager and adds it to the
 * container, scaled to the container's width. The request asks for a 600 by 90 image.
 * onBannerAdLoad reports success, sets a 30 second slide interval, adds the view, and connects the
 * dislike and interaction listeners to the callback. An error reports a load failure, which makes
 * MyBaLayout try its next source.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.eldanex.app.LogUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Utils.MessageHandler;

public class BannerToutiaoModel extends BannerModel {

    public BannerToutiaoModel(ViewGroup container, MessageHandler handler, Activity activity, BannerCallback callback) {
        super(container, handler, activity, callback);
        typeName = "BannerJR";
    }

    /**
     * Requested image size; the on-screen height is bannerHeight times the container width divided
     * by bannerWidth.
     */
    private int bannerWidth = 600;
    private int bannerHeight = 90;

    @Override
    public void loadAd() {
        super.loadAd();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(BaseAdLayout.toutiaoBannerId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(bannerWidth, bannerHeight)
                .build();
        MyApplication.ttAdManager.createAdNative(activity).loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.info(logTag + String.format("-onAdSwitch:%s   %s", code, message));
                callback.onLoadFail();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or view returns without calling the callback, so neither success nor
                // failure is recorded and no other source is tried.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                LogUtils.info(logTag + "-onBannerAdLoad");
                // 按容器宽度等比缩放横幅高度
                float bannerScale = container.getWidth() * 1f / bannerWidth;
                callback.onLoadSuccess();
                // Sets the carousel slide interval to 30 * 1000 = 30000.
                ad.setSlideIntervalTime(30 * 1000);
                // Example: a 1080 px wide container gives bannerScale 1.8 and a height of (int)(90
                // * 1.8) = 162 px; a container that has not been measured yet has width 0 and gets
                // height 0.
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (bannerHeight * bannerScale));
                container.addView(bannerView, rllp);
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        LogUtils.info(logTag + "-onSelected");
                        // Picking a dislike reason empties the whole container, which in
                        // MyBaLayout is the layout itself; no callback is made, so the layout does
                        // not load another source.
                        container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.info(logTag + "-onCancel");

                    }
                });
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onUserClick();
                        LogUtils.info(logTag + "-onAdClicked");

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.info(logTag + "-onAdShow");
                        callback.onShow();
                    }
                });
            }
        });

    }
}
