package com.meiqia.core.callback;

/**
 * Stand-in for the Meiqia SDK's callback of the same name (the SDK is not served by any registry).
 */
public interface OnEndConversationCallback extends OnFailureCallBack {
    void onSuccess();
}
