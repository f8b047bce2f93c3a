/*
 * Signs in through the three third-party buttons on StartAppActivity and checks which screen opens
 * and what the backend and the preferences store for each account. signIn sets the sdk.account
 * system property, taps the button and, for WeChat, builds WXEntryActivity from the started
 * intent. openedScreens then drains the activities started from the screen until enough have
 * appeared. Each start screen is taken through pause, stop and destroy before signIn returns, so
 * every sign-in begins on a newly built one.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.smart.main.MainActivity;
import com.smart.third.AccessTokenKeeper;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;
import com.valnoria.paobuzhinan.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;

/**
 * WeChat, QQ and Sina sign-in from the start screen through the SDK stand-ins, on to the
 * backend; a returning QQ user from the restart screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@After
	public void tearDown() {
		Flow.stopBackend();
	}

	/** Signs in as account with the button, and returns the screens opened after the backend answered. */
	private List<String> signIn(String account, int button) {
		System.setProperty("sdk.account", account);
		ActivityController<StartAppActivity> screen = Robolectric.buildActivity(StartAppActivity.class).setup();
		StartAppActivity start = screen.get();
		Flow.click(start, button);
		// Only the WeChat button has its entry activity built by hand, from the intent the start
		// screen launched, and that activity must already be finishing.
		if (button == R.id.webchat_imageview) {
			Intent wechat = Flow.started(start, WXEntryActivity.class);
			assertTrue("WeChat can hand its answer back", Flow.exported(WXEntryActivity.class));
			Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wechat).setup().get();
			assertTrue(entry.isFinishing());
		}
		// QQ reports success twice (openid, then with the profile), and each logs in.
		List<String> opened = openedScreens(start, button == R.id.qq_imageview ? 2 : 1);
		Flow.settle();
		screen.pause().stop().destroy();
		return opened;
	}

	private List<String> openedScreens(Activity from, int count) {
		List<String> opened = new ArrayList<String>();
		Flow.until("a screen after signing in", () -> {
			Intent next;
			// Each check drains every start recorded since the previous check and skips intents
			// with no component.
			while ((next = shadowOf(from).getNextStartedActivity()) != null) {
				if (next.getComponent() != null) {
					opened.add(next.getComponent().getClassName());
				}
			}
			// The list persists between checks, so starts seen in earlier rounds count toward the
			// total.
			return opened.size() >= count;
		});
		return opened;
	}

	private JSONObject backendUser() {
		return AccountApi.user(PrefUtil.getUid());
	}

	@Test
	public void wechatSignsInTwoUsers() {
		assertEquals(NewComfirmActivity.class.getName(), signIn("alice", R.id.webchat_imageview).get(0));
		// The backend stores the WeChat id as wx_ followed by the account name, and it takes the
		// account name as the nickname.
		assertEquals("wx_alice", backendUser().getString("weixinThirdId"));
		assertEquals("alice", backendUser().getString("nickname"));
		String alice = PrefUtil.getUid();
		assertEquals(NewComfirmActivity.class.getName(), signIn("bob", R.id.webchat_imageview).get(0));
		assertNotEquals(alice, PrefUtil.getUid());
		assertEquals(LoginType.WEIXIN, PrefUtil.getLoginType());
	}

	@Test
	public void sinaSignsInTwoUsers() {
		assertEquals(NewComfirmActivity.class.getName(), signIn("alice", R.id.sina_imageview).get(0));
		assertEquals("alice", backendUser().getString("nickname"));
		String alice = PrefUtil.getUid();
		// The Sina token store is cleared before the second user signs in.
		AccessTokenKeeper.clear(RuntimeEnvironment.getApplication());
		assertEquals(NewComfirmActivity.class.getName(), signIn("bob", R.id.sina_imageview).get(0));
		assertNotEquals(alice, PrefUtil.getUid());
		assertEquals(LoginType.SINA, PrefUtil.getLoginType());
	}

	@Test
	public void qqSignsInTwoUsersAndAReturningOneFromTheRestartScreen() {
		assertTrue(signIn("alice", R.id.qq_imageview).contains(NewComfirmActivity.class.getName()));
		String alice = PrefUtil.getUid();
		assertEquals("qq_alice", backendUser().getString("qqThirdId"));
		assertTrue(signIn("bob", R.id.qq_imageview).contains(NewComfirmActivity.class.getName()));
		assertNotEquals(alice, PrefUtil.getUid());

		// After PrefUtil.initUid, launching must lead to ReStartAppActivity with the QQ label on
		// start_app_tv. Tapping the label as alice must open MainActivity first and bring back
		// alice's earlier uid.
		PrefUtil.initUid();
		System.setProperty("sdk.account", "alice");
		ReStartAppActivity restart = Flow.next(Flow.open(LaunchActivity.class), ReStartAppActivity.class);
		assertEquals("QQ登录", ((TextView) restart.findViewById(R.id.start_app_tv)).getText().toString());
		Flow.click(restart, R.id.start_app_tv);
		assertEquals(MainActivity.class.getName(), openedScreens(restart, 2).get(0));
		assertEquals(alice, PrefUtil.getUid());
	}
}
