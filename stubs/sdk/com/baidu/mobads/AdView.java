// Stand-in for the Baidu mobads SDK's banner view: it is never filled and answers "no ad".
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed("no ad");
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
