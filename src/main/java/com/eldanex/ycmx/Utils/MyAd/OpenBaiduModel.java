/*
 * Shows a Baidu splash ad in the container, reporting through OpenCallback. loadAd clears the
 * container and starts the timeout watch, then constructs the SplashAd. Presenting or failing sets
 * finished to stop the watch, and either outcome is reported only if the watch has not already
 * timed out.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.eldanex.app.LogUtils;

public class OpenBaiduModel extends OpenModel {
    public OpenBaiduModel(int timeoutMillis, boolean checkImmediately, ViewGroup container, Handler handler,
                          Activity activity, OpenCallback callback) {
        super(timeoutMillis, checkImmediately, container, handler, activity, callback);
        typeName = "OpenBD";
    }

    @Override
    public void loadAd() {
        super.loadAd();
        //创建开屏广告
        new SplashAd(activity, container, new SplashAdListener() {

            @Override
            public void onAdPresent() {
                finished = true;
                LogUtils.info(tag + "-onADPresent");
                // After a timeout the layout has already moved to the next source, so a late ad is
                // neither reported nor counted.
                if (!timedOut) {
                    callback.onLoadSuccess();
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtils.info(tag + "-onADDismissed");
                //被点击时就不要关闭了
                if (!clicked) {
                    callback.onAdDismissed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                finished = true;
                LogUtils.info(tag + "-onNoAD_" + reason);
                if (!timedOut) {
                    callback.onLoadFail();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.info(tag + "-onADClicked");
                // Recorded so the later dismissal does not leave for the target activity;
                // MyOpenLayout.skipIfClicked handles that exit.
                clicked = true;
                callback.onUserClick();
            }
        }, BaseAdLayout.baiduSplashId, true);
    }

    /**
     * Set on the first click and never cleared.
     */
    private boolean clicked;
}
