/*
 * Serves as the game's single gateway to WeChat. When WeChat calls back, handleIntent routes the
 * result to onResp. Otherwise the game has launched it to send one request: a payment if the
 * intent carries extras, an image share if IniShareInfo stored a URL, or else a login. Static
 * fields carry share settings in and the login outcome out, and the activity closes at once in
 * every case.
 */
package com.garvarel.wwg.wxapi;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.*;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.*;

import java.net.URL;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String APP_ID = "YOUR_APP_ID";
	public static boolean isLogin;
	public static boolean cancelLogin;
	private static String shareImgUrl;
	private static boolean shareToTimeline;

	/**
	 * Must be called before launching without extras; the URL is used for one launch only.
	 */
	public static void IniShareInfo(String imgUrl, boolean isTimeline){
		shareImgUrl = imgUrl;
		shareToTimeline = isTimeline;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		// A false return means this is not a WeChat callback, so the game started it to send a
		// request.
		if (!api.handleIntent(getIntent(), this)) {
			Bundle extras = getIntent().getExtras();
			// Extras are checked first, so a payment wins over a pending share.
			if (extras != null) {
				PayReq req = new PayReq();
				req.appId = APP_ID;
				req.partnerId = "YOUR_PARTNER_ID";
				req.prepayId = extras.getString("prepayId");
				req.nonceStr = extras.getString("nonceStr");
				req.timeStamp = extras.getString("time");
				req.packageValue = "Sign=WXPay";
				req.sign = extras.getString("sign");
				api.sendReq(req);
			} else if (shareImgUrl != null) {
				try {
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.message = new WXMediaMessage(new WXImageObject(BitmapFactory.decodeStream(new URL(shareImgUrl).openStream())));
					req.scene = shareToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				} catch (Exception e) {
				}
				// Cleared even if the download or send fails, so the next plain launch falls
				// through to login.
				shareImgUrl = null;
			} else {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				api.sendReq(req);
			}
		}
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			// Any other error code leaves both flags false, but the code is still forwarded.
			isLogin = resp.errCode == BaseResp.ErrCode.ERR_OK;
			cancelLogin = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL;
			WeiXinController.getAccessToken(((SendAuth.Resp) resp).code);
		}
	}
}
