package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's sign-in request (the SDK is not served by any registry).
 */
public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
    }
}
