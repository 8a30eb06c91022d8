// Stand-in for the Baidu mobads SDK's splash ad: it is never filled and answers "no ad".
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad"));
    }
}
