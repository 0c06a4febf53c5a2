package com.meiqia.core.callback;

/**
 * Stand-in for the Meiqia SDK's shared failure callback (the SDK is not served by any registry).
 */
public interface OnFailureCallBack {
    void onFailure(int code, String message);
}
