// Stand-in for the Tuia (TuHai) SDK: the wall ad listener the app hands in.
package com.db.ta.sdk;

public interface TmListener {
    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();

    void onReceiveAd();

    void onFailedToReceiveAd();
}
