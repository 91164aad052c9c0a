/*
 * Bridges calls from the Unity player into WeChat login, payment and image sharing, starting
 * WXEntryActivity or WXPayEntryActivity from UnityPlayer.currentActivity and passing data through
 * static fields or an Intent bundle. It also builds WeChat OAuth request URLs and tests a response
 * string for error markers.
 */
package com.garvarel.wwg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class WeiXinController {
	public static Activity m_mainActivity = null;

	public void loginWX(){
		Intent in = new Intent(UnityPlayer.currentActivity, WXEntryActivity.class);
		UnityPlayer.currentActivity.startActivity(in);
	}

	public void logOutWX(){
		// Logging out only resets these two static flags; no activity is started.
		WXEntryActivity.isLogin = false;
		WXEntryActivity.cancelLogin = false;
	}

	public void payWX(String prepayID, String nonceStr,String timeStamp,String sign){
		Intent in = new Intent(UnityPlayer.currentActivity, WXPayEntryActivity.class);
		Bundle bundle = new Bundle();
		// The receiving activity must read these exact keys; note that the timestamp is stored
		// under "time".
		bundle.putString("prepayId",prepayID);
		bundle.putString("nonceStr",nonceStr);
		bundle.putString("sign",sign);
		bundle.putString("time",timeStamp);
		in.putExtras(bundle);
		UnityPlayer.currentActivity.startActivity(in);
	}

	/**
	* 分享
	* @param info 以",,"分隔: 第1段是分享到微信的种类, 第2段是分享的图片URL
	* */
	public void WXShare(String info){
        // Example: "1,,pic.png" gives type 1 (moments) and image "pic.png". Fewer than two parts
        // throws ArrayIndexOutOfBoundsException, a non-numeric type throws NumberFormatException,
        // and any type other than 0 or 1 does nothing.
        String[] spInfo = info.split(",,");
		String strShareType = spInfo[0];
		String strSharedImgUrl = spInfo[1];
		int iShareType = Integer.valueOf(strShareType);
		if(iShareType == 0){//好友
			// The share data is stored statically before the activity starts; false selects a
			// friend chat, true selects moments.
			WXEntryActivity.IniShareInfo(strSharedImgUrl,false);
			Intent in = new Intent(UnityPlayer.currentActivity, WXEntryActivity.class);
			UnityPlayer.currentActivity.startActivity(in);
		}else if(iShareType == 1){//朋友圈
			WXEntryActivity.IniShareInfo(strSharedImgUrl,true);
			Intent in = new Intent(UnityPlayer.currentActivity, WXEntryActivity.class);
			UnityPlayer.currentActivity.startActivity(in);
		}
	}

	// 获取access_token
	public static void getAccessToken(String  code) {
		// The authorization code is combined with the app credentials, using
		// grant_type=authorization_code.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+  "YOUR_APP_ID" + "&secret="
				+  "YOUR_APP_SECRET"
				+ "&code=" + code + "&grant_type=authorization_code";
	}

	// 处理返回结果
	public void processGetAccessTokenResult(String result) {
		// 验证获取Token是否成功
		if (validateSuccess(result)) {
		}
	}

	/**
	 * 验证微信 授权请求后所得数据是否有效
	 * 
	 * @param data 请求返回的数据
	 * @return true: 有效数据 false: 无效数据
	 */
	private boolean validateSuccess(String data) {
		String FLAG_ERROR_MSG = "errmsg"; // 判定错误信息标识
		String FLAG_ERROR_CODE = "errcode"; // 判定错误码标识
		String FLAG_SUCCESS_CODE = "\"ok\""; // 标识服务端api校验无误

		// && binds tighter than ||, so data is valid if it has both errmsg and "ok", or has
		// neither errcode nor errmsg. {"errcode":0,"errmsg":"ok"} passes;
		// {"errcode":40029,"errmsg":"invalid code"} fails.
		return data.contains(FLAG_ERROR_MSG) && data.contains(FLAG_SUCCESS_CODE) //
				|| !data.contains(FLAG_ERROR_CODE) //
				&& !data.contains(FLAG_ERROR_MSG);
	}

	// 验证access_token是否失效
	private void isExpireAccessToken(String access_token, String openid) {
		String url = "https://api.weixin.qq.com/sns/auth?access_token="
				+ access_token + "&openid=" + openid;
	}

	// 获取用户信息
	private void getUserInfo(String access_token, String openid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ access_token + "&openid=" + openid;
	}
}
