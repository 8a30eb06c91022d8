// Stand-in for the Tuia (TuHai) SDK's wall ad view: it is never filled and answers "no ad".
package com.db.ta.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TMAwView extends View {

    private TmListener listener;

    public TMAwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int adSlotId) {
        post(() -> {
            if (listener != null) {
                listener.onFailedToReceiveAd();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
