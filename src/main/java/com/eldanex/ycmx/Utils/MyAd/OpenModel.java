/*
 * Base for splash sources: it holds the activity and the OpenCallback the SDK listeners report to.
 * loadAd empties the container and starts BaseAdModel's timeout watch. Subclasses call it before
 * their SDK request and set finished when the SDK answers.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

public class OpenModel extends BaseAdModel {
    protected String tag = getClass().getSimpleName();
    protected OpenCallback callback;
    protected Activity activity;

    public OpenModel(int timeoutMillis, boolean checkImmediately, ViewGroup container, Handler handler, Activity
            activity, OpenCallback callback) {
        super(timeoutMillis, checkImmediately, container, handler);
        this.activity = activity;
        this.callback = callback;
    }

    public void loadAd() {
        container.removeAllViews();
        startTimeout();
    }


    public interface OpenCallback {
        void onLoadSuccess();

        void onLoadFail();

        void onUserClick();

        void onAdDismissed();
    }
}
