/*
 * Drives the account screens end to end against a freshly started local backend. A user logged in
 * through a third-party login binds a phone in two steps, then changes it in two more. The account
 * screen is rebuilt after each flow so it reads the stored state again. A second test checks that
 * a wrong verification code stops the bind flow and that a wrong old password is rejected. The
 * helpers chain the screens: next waits for the intent an activity started and builds the target
 * from it, and enterPhoneAndCode types a phone and the code the backend recorded.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.smart.user.UserInfo;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.valnoria.paobuzhinan.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;

/** From the account screen a WeChat user, shown by their WeChat name, binds a phone, then changes it; mistakes show their message. */
@RunWith(RobolectricTestRunner.class)
public class NewAccountMsgActivityTest {

	@Before
	public void setUp() throws Exception {
		// The backend must be running before the login request below. The uid "0" leaves no user
		// logged in until the answer's uid is stored.
		Steps.freshApp("0");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("thirdId", "wx-openid-1");
		params.put("nickname", "微信跑友");
		String answer = NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/thirdLogin");
		// The stored uid and the user info both come from the same login answer, so the account
		// screen sees the nickname sent above.
		PrefUtil.instance().setPref(Prefkey.USER_ID, JSONObject.parseObject(answer).getString("uid"));
		UserInfo.updateUserInfo(answer);
	}

	@After
	public void tearDown() {
		Steps.stop();
	}

	@Test
	public void bindAPhoneThenChangeItAndTheAccountScreenShowsIt() {
		Activity account = Robolectric.buildActivity(NewAccountMsgActivity.class).setup().get();
		assertEquals("微信跑友", text(account, R.id.webchat_textview));
		// Before any phone is bound, the phone row is expected to show this string resource and
		// the same button opens the bind flow; once a phone is bound it opens the change flow
		// instead.
		assertEquals(account.getString(R.string.string_1418), text(account, R.id.tel_textview));
		account.findViewById(R.id.tel_bind_texView).performClick();
		Activity step1 = next(account, BindTelStep1Activity.class);
		Activity step2 = next(enterPhoneAndCode(step1, "13900000011"), BindTelStep2Activity.class);
		setText(step2, R.id.pwd_edittext, "secret1");
		step2.findViewById(R.id.commit_textView).performClick();
		Steps.waitFor(() -> step2.isFinishing());
		assertEquals(step2.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());

		// A fresh instance is built so the screen reads the newly bound phone, expected masked:
		// 13900000011 becomes 139**** 0011.
		account = Robolectric.buildActivity(NewAccountMsgActivity.class).setup().get();
		assertEquals("139**** 0011", text(account, R.id.tel_textview));
		account.findViewById(R.id.tel_bind_texView).performClick();
		Activity chg1 = next(account, ChgTelStep1Activity.class);
		setText(chg1, R.id.pwd_edittext, "secret1");
		chg1.findViewById(R.id.next_step_textView).performClick();
		Activity chg2 = next(chg1, ChgTelStep2Activity.class);
		enterPhoneAndCode(chg2, "13900000022");
		Steps.waitFor(() -> chg2.isFinishing());
		assertEquals(chg2.getString(R.string.string_1438), ShadowToast.getTextOfLatestToast());

		account = Robolectric.buildActivity(NewAccountMsgActivity.class).setup().get();
		assertEquals("139**** 0022", text(account, R.id.tel_textview));
	}

	@Test
	public void aWrongCodeAndAWrongOldPasswordShowTheirMessages() {
		Activity step1 = Robolectric.buildActivity(BindTelStep1Activity.class).setup().get();
		setText(step1, R.id.tel_edittext, "13900000033");
		step1.findViewById(R.id.get_verify_code_textview).performClick();
		Steps.waitFor(() -> step1.getString(R.string.string_1050).equals(ShadowToast.getTextOfLatestToast()));
		// Picks a code that cannot match the one sent: if the backend sent 000000 the test types
		// 111111, otherwise it types 000000.
		setText(step1, R.id.vcode_edittext, "000000".equals(AccountApi.sentVCode("13900000033")) ? "111111" : "000000");
		step1.findViewById(R.id.commit_textView).performClick();
		Steps.waitFor(() -> step1.getString(R.string.string_1047).equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code must not move on to the next step.
		assertEquals(null, shadowOf(step1).getNextStartedActivity());

		Activity pwd = Robolectric.buildActivity(NewUpdatePwdActivity.class).setup().get();
		setText(pwd, R.id.old_pwd_edittext, "short");
		setText(pwd, R.id.pwd_edittext, "newsecret");
		// With the old password "short" the commit button stays disabled. "wrongpwd" then gets
		// through to the backend, which answers with the message checked below.
		assertTrue(!pwd.findViewById(R.id.commit_textView).isEnabled());
		setText(pwd, R.id.old_pwd_edittext, "wrongpwd");
		pwd.findViewById(R.id.commit_textView).performClick();
		Steps.waitFor(() -> pwd.getString(R.string.string_1193).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the phone, asks for a code, types the code the backend sent, commits. */
	private static Activity enterPhoneAndCode(Activity activity, String phone) {
		setText(activity, R.id.tel_edittext, phone);
		activity.findViewById(R.id.get_verify_code_textview).performClick();
		// Waits first until the backend has recorded a code for this phone, then for the toast.
		// The code typed is then the one actually sent, and the activity's callback has already
		// run on the main looper.
		Steps.waitFor(() -> AccountApi.sentVCode(phone) != null);
		Steps.waitFor(() -> activity.getString(R.string.string_1050).equals(ShadowToast.getTextOfLatestToast()));
		setText(activity, R.id.vcode_edittext, AccountApi.sentVCode(phone));
		activity.findViewById(R.id.commit_textView).performClick();
		return activity;
	}

	private static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it found. The first test skips later calls,
		// because getNextStartedActivity removes the intent it returns and a second call would
		// find nothing.
		Steps.waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		// The target is built from the very intent that was started, so any extras the first
		// screen put in it reach the next one.
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	private static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
