/*
 * Shows a Tencent splash ad in the container and forwards its events to OpenCallback. After the
 * base loadAd clears the container and starts the watch, it constructs a SplashAD with no custom
 * skip view. Present and no-ad events set finished and are reported only before a timeout. Clicks
 * and dismissals are always forwarded, and ticks are ignored.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.eldanex.app.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class OpenTencentModel extends OpenModel {

    public OpenTencentModel(int timeoutMillis, boolean checkImmediately, ViewGroup container, Handler handler,
                            Activity activity, OpenCallback callback) {
        super(timeoutMillis, checkImmediately, container, handler, activity, callback);
        typeName = "OpenQB";
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // The SDK wait passed last is 50 ms longer than the watch, e.g. 1050 ms against the 1000
        // ms MyOpenLayout uses.
        new SplashAD(activity, container, null, BaseAdLayout.qqAppId, BaseAdLayout.qqSplashPosId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.info(tag + "-onADDismissed");
                // Forwarded even after a click, so MyOpenLayout leaves for the target activity.
                callback.onAdDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                finished = true;
                LogUtils.info(tag + "-onNoAD_" + error.getErrorMsg());
                if (!timedOut) {
                    callback.onLoadFail();
                }
            }

            @Override
            public void onADPresent() {
                finished = true;
                LogUtils.info(tag + "-onADPresent");
                if (!timedOut) {
                    callback.onLoadSuccess();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.info(tag + "-onADClicked");
                callback.onUserClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }
        }, timeoutMillis + 50);
    }
}
