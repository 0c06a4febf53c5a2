package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API (the SDK is not served by any registry).
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the WeChat installed on the device; 0 when there is none. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
