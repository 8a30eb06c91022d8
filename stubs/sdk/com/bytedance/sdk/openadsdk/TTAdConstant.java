// Stand-in for the Toutiao (openadsdk) SDK: its constants that the app uses.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
