/*
 * The order of these constants matters, because ShareConfig's share type stores an ordinal.
 */
package com.eldanex.ycmx.Utils;

/**
 * Where a share goes; ShareConfig's share type is an ordinal of these.
 */
public enum ShareType {
    WX, WXFriend, QQ, QZone
}
