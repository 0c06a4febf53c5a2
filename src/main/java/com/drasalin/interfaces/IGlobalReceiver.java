/*
 * Declares a receiver contract with callbacks for messages, received and opened notifications,
 * login and logout intents and named common broadcasts, plus methods to register, unregister and
 * send those login, logout and common broadcasts.
 */
package com.drasalin.interfaces;

import android.content.Intent;

public interface IGlobalReceiver {

	void onMessageReceived(String title, String content, String extras, String customData);

	void onNotificationReceived(String title, String content, String extras, String customData);

	void onNotificationOpened(String title, String content, String extras);

	public void onLogin(Intent intent);

	public void onLogout(Intent intent);

	public void registerGlobleReceiver();

	public void onCommonBroadcastReceive(Intent intent, String broadcast);

	public void unRegisterGlobleReceiver();

	public void sendLogoutBroadcast();

	public void sendLoginBroadcast();

	public void sendCommonBroadcast(String broadcast);

}
