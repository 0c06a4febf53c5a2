package com.meiqia.core;

import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnEndConversationCallback;
import com.meiqia.core.callback.OnGetMQClientIdCallBackOn;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Meiqia customer-service SDK's entry point (the SDK is not served by any
 * registry). It keeps its clients and their unread messages in this process: a client id it
 * created is known and can be brought online; any other id is refused.
 */
public class MQManager {

    private static final int ERROR_UNKNOWN_CLIENT = 20001;
    private static final MQManager instance = new MQManager();

    private final Map<String, List<MQMessage>> unreadByClient = new HashMap<>();
    private String currentClientId;

    public static MQManager getInstance() {
        return instance;
    }

    public synchronized void createMQClient(OnGetMQClientIdCallBackOn callback) {
        String clientId = UUID.randomUUID().toString().replace("-", "");
        unreadByClient.put(clientId, new ArrayList<MQMessage>());
        callback.onSuccess(clientId);
    }

    public synchronized void setClientOnline(String clientId, OnClientOnlineCallback callback) {
        List<MQMessage> unread = unreadByClient.get(clientId);
        if (unread == null) {
            if (callback != null) callback.onFailure(ERROR_UNKNOWN_CLIENT, "unknown client " + clientId);
            return;
        }
        currentClientId = clientId;
        if (callback != null) callback.onSuccess(new MQAgent(), "您好，请问有什么可以帮您？", new ArrayList<>(unread));
    }

    public synchronized void endCurrentConversation(OnEndConversationCallback callback) {
        callback.onSuccess();
    }

    public synchronized void getUnreadMessages(String clientId, OnGetMessageListCallback callback) {
        List<MQMessage> unread = unreadByClient.get(clientId);
        if (unread == null) {
            callback.onFailure(ERROR_UNKNOWN_CLIENT, "unknown client " + clientId);
        } else {
            callback.onSuccess(new ArrayList<>(unread));
        }
    }

    public synchronized String getCurrentClientId() {
        return currentClientId;
    }
}
