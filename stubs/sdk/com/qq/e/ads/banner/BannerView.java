// Stand-in for the GDT (com.qq.e) SDK's banner view: it is never filled and answers "no ad".
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /**
     * Empty, unlike the GDT banner, which reloads at this interval.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        post(() -> listener.onNoAD(new AdError(5004, "no ad")));
    }

    /** Nothing refreshes here, so there is nothing to stop. */
    public void destroy() {
    }
}
