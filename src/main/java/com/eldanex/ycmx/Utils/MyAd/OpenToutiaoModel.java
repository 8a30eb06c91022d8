/*
 * Loads a Toutiao splash ad through the application's shared ad manager and shows it in the
 * container. The base loadAd clears the container and starts the watch. Each SDK outcome sets
 * finished, and only outcomes that arrive before a timeout reach OpenCallback. On a successful
 * load the splash view is added and success reported; after that, skip or time-over dismisses the
 * splash and a click is forwarded.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldanex.app.LogUtils;
import com.eldanex.app.MyApplication;

public class OpenToutiaoModel extends OpenModel {
    public OpenToutiaoModel(int timeoutMillis, boolean checkImmediately, ViewGroup container, Handler handler, Activity
            activity, OpenCallback callback) {
        super(timeoutMillis, checkImmediately, container, handler, activity, callback);
        typeName = "OpenJR";
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // Asks for a 720 by 1280 portrait image.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(BaseAdLayout.toutiaoSplashId)
                .setImageAcceptedSize(720, 1280)
                .build();
        // The SDK wait passed last is timeoutMillis + 50, so 1050 ms for the 1000 ms MyOpenLayout
        // passes.
        MyApplication.ttAdManager.createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.info(tag + "-onError_" + errorCode + "_" + message);
                finished = true;
                if (!timedOut) {
                    callback.onLoadFail();
                }
            }

            @Override
            public void onTimeout() {
                LogUtils.info(tag + "-onTimeout");
                // An SDK timeout sets timedOut and reports failure, unless the model's own watch
                // already did, so a later onSplashAdLoad is ignored.
                finished = true;
                if (!timedOut) {
                    callback.onLoadFail();
                }
                timedOut = true;
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.info(tag + "-onSplashAdLoad");
                finished = true;
                // A late ad after the watch or the SDK timed out is dropped, because the layout
                // has already tried the next source or left.
                if (timedOut) {
                    return;
                }
                // A null ad counts as a failure, so the next source is tried.
                if (ad == null) {
                    callback.onLoadFail();
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                // The view is in the container before onLoadSuccess makes MyOpenLayout show its
                // bottom area.
                container.addView(splashView);
                callback.onLoadSuccess();
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.info(tag + "-onAdClicked");
                        callback.onUserClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.info(tag + "-onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both end the splash and send the user to the target
                        // activity.
                        LogUtils.info(tag + "-onAdSkip");
                        callback.onAdDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {

                        LogUtils.info(tag + "-onAdTimeOver");
                        callback.onAdDismissed();
                    }
                });
            }
        }, timeoutMillis + 50);
    }
}
