/*
 * Wraps the chat SDK's manager for one activity: it creates a chat client, brings a client online,
 * reads a client's unread messages, ends the current conversation and opens the chat as a web page
 * in WebViewActivity. Client ids are passed as given to the SDK calls and to the page address, and
 * getCurrentClientId reads the id back from the manager.
 */
package com.jalbetia.spokesman.util;

import android.content.Intent;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.activity.BaseActivity;
import com.jalbetia.spokesman.activity.WebViewActivity;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnEndConversationCallback;
import com.meiqia.core.callback.OnGetMQClientIdCallBackOn;
import com.meiqia.core.callback.OnGetMessageListCallback;

/**
 * The customer-service chat: its clients, their unread messages and the chat page.
 */
public class MeiqiaUtil {

    private static final String CHAT_URL = "https://static.meiqia.com/dist/standalone.html?eid=EID_PLACEHOLDER";

    private final BaseActivity activity;
    /**
     * Taken once per MeiqiaUtil from MQManager.getInstance(); every SDK call in this class goes
     * through it.
     */
    private final MQManager manager = MQManager.getInstance();

    public MeiqiaUtil(BaseActivity activity) {
        this.activity = activity;
    }

    public void createMQClientId(OnGetMQClientIdCallBackOn callback) {
        manager.createMQClient(callback);
    }

    /**
     * Brings the client online; callback may be null.
     */
    public void setClientIdWithClientId(String clientId, OnClientOnlineCallback callback) {
        manager.setClientOnline(clientId, callback);
    }

    /**
     * Opens the chat page as the given client.
     */
    public void conversation(String clientId) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("web_view_title", activity.getString(R.string.app_name));
        // The address already carries a query, so the id is appended with "&clientid="; a null id
        // opens the page without that parameter.
        intent.putExtra("web_view_url", clientId == null ? CHAT_URL : CHAT_URL + "&clientid=" + clientId);
        activity.startActivity(intent);
    }

    public void endConversation(OnEndConversationCallback callback) {
        manager.endCurrentConversation(callback);
    }

    public void getUnreadMessages(String clientId, OnGetMessageListCallback callback) {
        manager.getUnreadMessages(clientId, callback);
    }

    public String getCurrentClientId() {
        return manager.getCurrentClientId();
    }
}
