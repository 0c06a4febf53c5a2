package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class (the SDK is not served by any registry).
 */
public abstract class BaseReq {
}
