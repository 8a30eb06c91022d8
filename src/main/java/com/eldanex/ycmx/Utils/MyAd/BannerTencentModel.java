/*
 * Shows a Tencent banner that refreshes itself, reporting to the layout's BannerCallback. loadAd
 * clears the container, builds a BannerView for the configured app and slot, attaches a listener,
 * starts the request and adds the view at wrap-content size. The first received ad counts as a
 * load success and each later one as a show. A no-ad event destroys the view and reports a
 * failure.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldanex.app.LogUtils;
import com.eldanex.ycmx.Utils.MessageHandler;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class BannerTencentModel extends BannerModel {
    public BannerTencentModel(ViewGroup container, MessageHandler handler, Activity activity, BannerCallback callback) {
        super(container, handler, activity, callback);
        typeName = "BannerQB";
    }

    /**
     * Separates the first onADReceiv of this model from later ones produced by refreshes; it is
     * never reset.
     */
    private boolean firstLoaded;

    @Override
    public void loadAd() {
        super.loadAd();
        // bv is effectively final, which lets the listener destroy this exact view when no ad
        // arrives.
        BannerView bv = new BannerView(activity, ADSize.BANNER, BaseAdLayout.qqAppId, BaseAdLayout.qqBannerPosId);
        // Sets the SDK's automatic refresh interval to 30, so onADReceiv can fire again after the
        // first load.
        bv.setRefresh(30);
        bv.setADListener(new BannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                LogUtils.info(logTag + "-onNoAD:" + error.getErrorMsg());
                // This fires on any failure, including after a first success, and MyBaLayout then
                // switches to the next source, so this banner stops refreshing.
                bv.destroy();
                callback.onLoadFail();
            }

            @Override
            public void onADReceiv() {
                LogUtils.info(logTag + "-onADReceiv");
                // Example: the first receipt calls onLoadSuccess and each following refresh calls
                // onShow, so Success is counted once per model.
                if (!firstLoaded) {
                    firstLoaded = true;
                    callback.onLoadSuccess();
                } else {
                    callback.onShow();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.info(logTag + "-onADExposure");

            }

            @Override
            public void onADClosed() {
                LogUtils.info(logTag + "-onADClosed");

            }

            @Override
            public void onADClicked() {
                LogUtils.info(logTag + "-onADClicked");
                callback.onUserClick();
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.info(logTag + "-onADLeftApplication");

            }

            @Override
            public void onADOpenOverlay() {
                LogUtils.info(logTag + "-onADOpenOverlay");

            }

            @Override
            public void onADCloseOverlay() {
                LogUtils.info(logTag + "-onADCloseOverlay");

            }
        });
        bv.loadAD();
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(bv, rllp);
    }
}
