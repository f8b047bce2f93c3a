/*
 * Drives the phone-and-password login through StartAppActivity and NewLoginActivity against a
 * backend that setUp seeds with two accounts. The tests then check the stored uid, UserInfo, login
 * type and token. loginScreen only fills in the form and taps login, so each caller checks where
 * that led.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.smart.main.MainActivity;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with phone and password from the start screen, and again by itself at launch. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Flow.startBackend();
		Flow.registerOnBackend("13900000001", "runner1");
		Flow.registerOnBackend("13900000002", "runner2");
	}

	@After
	public void tearDown() {
		Flow.stopBackend();
	}

	private NewLoginActivity loginScreen(String phone, String password) {
		StartAppActivity start = Flow.open(StartAppActivity.class);
		Flow.click(start, R.id.login_layout);
		NewLoginActivity login = Flow.next(start, NewLoginActivity.class);
		Flow.type(login, R.id.tel_edittext, phone);
		Flow.type(login, R.id.pwd_edittext, password);
		Flow.click(login, R.id.login_textView);
		return login;
	}

	@Test
	public void twoUsersLogInAndTheLastOneLogsInAgainAtLaunch() {
		// Each login must open MainActivity. The first uid is kept so the second login can be
		// shown to replace it.
		Flow.started(loginScreen("13900000001", "runner1"), MainActivity.class);
		String first = PrefUtil.getUid();
		assertEquals("13900000001", UserInfo.getUserInfo().getPhone());

		Flow.started(loginScreen("13900000002", "runner2"), MainActivity.class);
		assertNotEquals(first, PrefUtil.getUid());
		assertEquals("13900000002", UserInfo.getUserInfo().getPhone());
		assertEquals(LoginType.NORAML, PrefUtil.getLoginType());

		// The token from before the relaunch is kept, so the wait below ends only once the login
		// done at launch has stored a different token.
		String token = PrefUtil.getToken();
		LaunchActivity launch = Flow.open(LaunchActivity.class);
		Flow.started(launch, MainActivity.class);
		Flow.until("a new token from the automatic login", () -> !token.equals(PrefUtil.getToken()));
		assertEquals("13900000002", PrefUtil.instance().getPref(Prefkey.NORMAL_LOGIN_ACCOUNT));
	}

	@Test
	public void wrongPasswordAndUnknownPhoneShowTheirMessages() {
		// runner2 is the second account's password, so it fails for the first phone. The same
		// screen is then reused with an unregistered phone while the password field still holds
		// runner2.
		NewLoginActivity login = loginScreen("13900000001", "runner2");
		Flow.toast(login, R.string.string_1410);
		Flow.type(login, R.id.tel_edittext, "13900000009");
		Flow.click(login, R.id.login_textView);
		Flow.toast(login, R.string.un_registe_with_tel);
		// Neither failure may start a screen or leave a uid stored.
		assertNull(Flow.nextScreen());
		assertEquals(true, PrefUtil.isUidEmpty());
	}
}
