/*
 * Launches WeChat payment from a JSON string. pay compares WeChat's supported API level with a
 * threshold. It then parses the JSON into a WxPayBean with Gson, and sendPayReq copies the bean's
 * seven fields into a PayReq for the client registered in the constructor.
 */
package com.jalbetia.spokesman.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayUtils {

	private IWXAPI api;
	String TAG = "WxPayUtils";

	Activity activity;

	public WxPayUtils(Activity activity) {
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
	}

	public void pay(String wxPayInfo) {
		// minimum WeChat SDK API level for payment
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			// Malformed JSON makes Gson throw a JsonSyntaxException out of pay.
			WxPayBean info = new Gson().fromJson(wxPayInfo, WxPayBean.class);
			sendPayReq(info);
		} else
			Toast.makeText(activity, "请升级或安装微信", Toast.LENGTH_SHORT).show();
	}

	private void sendPayReq(WxPayBean info) {
		PayReq req = new PayReq();
		req.appId = info.getAppid();
		req.partnerId = info.getPartnerid();
		req.prepayId = info.getPrepayid();
		req.nonceStr = info.getNoncestr();
		req.timeStamp = info.getTimestamp();
		// The SDK names this field packageValue because package is a Java keyword.
		req.packageValue = info.getPackageValue();
		req.sign = info.getSign();
		api.sendReq(req);
	}

}
