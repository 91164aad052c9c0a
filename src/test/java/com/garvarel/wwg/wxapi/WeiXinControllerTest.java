/*
 * Robolectric tests that drive WeiXinController as Unity would and check the extras that
 * WXEntryActivity passes on. toWeChat installs a fake WeChat package and runs the Unity call. It
 * then opens WXEntryActivity with the intent the controller started and returns the next intent
 * sent toward WeChat.
 */
package com.garvarel.wwg.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.*;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WeiXinControllerTest {
	WeiXinController unity = new WeiXinController();
	/**
	 * Set at construction so the controller starts its activities from this test Activity.
	 */
	Activity game = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);

	// Plays Unity with WeChat installed; returns what reaches WeChat.
	Intent toWeChat(Runnable call) {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.metaData = new Bundle();
		weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
		shadowOf(game.getPackageManager()).installPackage(weChat);
		call.run();
		// The first getNextStartedActivity takes the controller's intent; after setup runs
		// onCreate, the second gives what the SDK sent.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void login() {
		assertEquals("snsapi_userinfo", toWeChat(unity::loginWX).getStringExtra("_wxapi_sendauth_req_scope"));
		// A new Resp keeps errCode at its default 0, which the test relies on matching ERR_OK.
		Robolectric.setupActivity(WXEntryActivity.class).onResp(new SendAuth.Resp());
		assertTrue(WXEntryActivity.isLogin);
		unity.logOutWX();
		assertFalse(WXEntryActivity.isLogin);
	}

	@Test
	public void pay() {
		// The value passed as the time argument should reach WeChat unchanged as the timestamp.
		assertEquals("1700000000", toWeChat(() -> unity.payWX("prepay", "nonce", "1700000000", "sign")).getStringExtra("_wxapi_payreq_timestamp"));
	}

	@Test
	public void share() {
		String url = getClass().getResource("/assets/webkit/android-weberror.png").toString();
		// The leading 1 in the argument is expected to select the timeline scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat(() -> unity.WXShare("1,," + url)).getIntExtra("_wxapi_sendmessagetowx_req_scene", 0));
	}
}
