/*
 * Shows a Baidu banner in the container and relays the SDK's events to the layout's
 * BannerCallback. loadAd first clears the container, then builds an AdView for the configured slot
 * and attaches a listener. The listener maps ready, show, click and failure onto the callback, and
 * the view is added at wrap-content size. Switch and close events are only logged.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import com.eldanex.app.LogUtils;
import com.eldanex.ycmx.Utils.MessageHandler;

import org.json.JSONObject;

public class BannerBaiduModel extends BannerModel {

    public BannerBaiduModel(ViewGroup container, MessageHandler handler, Activity activity, BannerCallback callback) {
        super(container, handler, activity, callback);
        typeName = "BannerBD";
    }

    @Override
    public void loadAd() {
        // Removes whatever banner the previous source left in the container, so only this ad's
        // view remains.
        super.loadAd();
        // The slot ID comes from BaseAdLayout.baiduBannerPosId.
        AdView adView = new AdView(activity, BaseAdLayout.baiduBannerPosId);
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdReady(AdView adView) {
                callback.onLoadSuccess();
                LogUtils.info(logTag + "-onAdReady");
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                LogUtils.info(logTag + "-onAdShow:" + jsonObject.toString());
                callback.onShow();
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                LogUtils.info(logTag + "-onAdClick:" + jsonObject.toString());
                callback.onUserClick();
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.info(logTag + "-onAdFailed:" + reason);
                // MyBaLayout answers this by loading the next queued source, whose own loadAd
                // empties the container and removes this AdView.
                callback.onLoadFail();
            }

            @Override
            public void onAdSwitch() {
                LogUtils.info(logTag + "-onAdSwitch");
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                LogUtils.info(logTag + "-onAdClose:" + jsonObject.toString());
            }
        });

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(adView, rllp);
    }
}
