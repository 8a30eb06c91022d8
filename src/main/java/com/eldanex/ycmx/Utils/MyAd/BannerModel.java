/*
 * Base for the banner sources: it keeps the activity and the callback the SDK listeners report to.
 * Its loadAd only empties the container, without starting BaseAdModel's timeout watch, and each
 * subclass makes its own SDK request.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldanex.ycmx.Utils.MessageHandler;

public class BannerModel extends BaseAdModel {
    /**
     * MyBaLayout passes this to showAd when it is built; any negative value makes loadModels
     * return false, so no banner loads until showAd is called with 0 or a digit list.
     */
    public static int defaultIndex = -1;

    protected Activity activity;
    protected BannerCallback callback;

    public BannerModel(ViewGroup container, MessageHandler handler, Activity activity, BannerCallback callback) {
        super(1000, false, container, handler);
        this.activity = activity;
        this.callback = callback;
    }

    public void loadAd() {
        container.removeAllViews();
    }

    public interface BannerCallback {

        void onLoadSuccess();

        void onLoadFail();

        void onUserClick();

        void onShow();
    }
}
