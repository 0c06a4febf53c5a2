package com.meiqia.core.callback;

import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;

import java.util.List;

/**
 * Stand-in for the Meiqia SDK's callback of the same name (the SDK is not served by any registry).
 */
public interface OnClientOnlineCallback extends OnFailureCallBack {
    void onSuccess(MQAgent agent, String welcomeTip, List<MQMessage> messageList);
}
