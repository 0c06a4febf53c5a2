package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng share SDK's platform list (the SDK is not served by any registry).
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
