// Stand-in for the GDT (com.qq.e) SDK: banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
