/*
 * Starts WeChat login for an activity. The constructor builds and registers the SDK client for the
 * app ID, and authorization then either sends a user-info auth request or shows an install or
 * upgrade toast.
 */
package com.jalbetia.spokesman.wxapi;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drasalin.util.PopUtil;

public class WxAuthUtil {

	private IWXAPI api;
	String TAG = "WxAuthUtil";

	Activity activity;

	public WxAuthUtil(Activity context) {
		this.activity = context;
		// Registration runs once here, so the client is ready before any sendReq call.
		api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
	}

	public void authorization() {
		// minimum WeChat SDK API level
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported)
			sendAuthRequest();
		else
			PopUtil.toast(activity, "请升级或安装微信");
	}

	private void sendAuthRequest() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		api.sendReq(req);
	}

}
