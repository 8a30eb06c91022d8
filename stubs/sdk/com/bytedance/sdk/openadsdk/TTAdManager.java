// Stand-in for the Toutiao (openadsdk) SDK's ad manager: its ad requests are never filled.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
