// Stand-in for the GDT (com.qq.e) SDK: a banner listener told only of the error code and of ads.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener implements BannerADListener {

    public abstract void onNoAD(int errorCode);

    @Override
    public void onNoAD(AdError error) {
        onNoAD(error.getErrorCode());
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }
}
