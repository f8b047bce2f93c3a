/*
 * Drives the find-password screens with Flow against a backend that holds two accounts: start
 * screen, login, the forgot link, then step 1. Step 1 takes the phone and asks for a code, step 2
 * takes the code the backend recorded, and step 3 takes the new password. Step 3 then shows a
 * toast and starts MainActivity. A second test asks for a code for a phone with no account.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.smart.main.MainActivity;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find the password from the login screen, set a new one and be logged in with it. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

	@Before
	public void setUp() throws Exception {
		Flow.startBackend();
		Flow.registerOnBackend("13700000001", "forgot1");
		Flow.registerOnBackend("13700000002", "forgot2");
	}

	@After
	public void tearDown() {
		Flow.stopBackend();
	}

	private FindPwdStep1Activity step1() {
		StartAppActivity start = Flow.open(StartAppActivity.class);
		Flow.click(start, R.id.login_layout);
		NewLoginActivity login = Flow.next(start, NewLoginActivity.class);
		Flow.click(login, R.id.forgot_pwd_textview);
		return Flow.next(login, FindPwdStep1Activity.class);
	}

	private void resetPassword(String phone, String newPassword) {
		FindPwdStep1Activity step1 = step1();
		Flow.type(step1, R.id.tel_edittext, phone);
		Flow.click(step1, R.id.get_vcode_textView);
		FindPwdStep2Activity step2 = Flow.next(step1, FindPwdStep2Activity.class);
		// The code the backend recorded for the phone, as the user would read it from the text
		// message.
		Flow.type(step2, R.id.vcode_edittext, Flow.vcode(phone));
		Flow.click(step2, R.id.comfirm_vcode_textview);
		FindPwdStep3Activity step3 = Flow.next(step2, FindPwdStep3Activity.class);
		Flow.type(step3, R.id.pwd_edittext, newPassword);
		Flow.click(step3, R.id.reset_and_login_textView);
		// Both the toast and the start of MainActivity are waited for; step 3 finishing shows the
		// flow is over.
		Flow.toast(step3, R.string.string_1042);
		Flow.started(step3, MainActivity.class);
		assertTrue(step3.isFinishing());
	}

	@Test
	public void twoUsersSetNewPasswordsAndAreLoggedInWithThem() {
		resetPassword("13700000001", "newpass1");
		String first = PrefUtil.getUid();
		// The password kept in prefs is the new one.
		assertEquals("newpass1", PrefUtil.instance().getPref(Prefkey.LOGIN_PASSWD));
		resetPassword("13700000002", "newpass2");
		assertEquals("13700000002", PrefUtil.instance().getPref(Prefkey.NORMAL_LOGIN_ACCOUNT));
		// The second reset logs in a different user, so the uid changes.
		assertTrue(!first.equals(PrefUtil.getUid()));
	}

	@Test
	public void unknownPhoneGetsNoCode() {
		FindPwdStep1Activity step1 = step1();
		Flow.type(step1, R.id.tel_edittext, "13700000009");
		Flow.click(step1, R.id.get_vcode_textView);
		// An unregistered phone makes step 1 show string_1045.
		Flow.toast(step1, R.string.string_1045);
	}
}
