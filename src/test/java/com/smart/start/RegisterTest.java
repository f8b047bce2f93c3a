/*
 * Drives registration from StartAppActivity. One test registers two phones in turn through Flow
 * and checks that the stored uid and phone change each time. The other walks the two register
 * screens by hand to check phone length, a phone already on the backend, the verification code and
 * password length. openStep1 taps the start button and returns the first register screen it
 * opened.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register from the start screen, then on to the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		Flow.startBackend();
	}

	@After
	public void tearDown() {
		Flow.stopBackend();
	}

	private RegisterStep1Activity openStep1() {
		StartAppActivity start = Flow.open(StartAppActivity.class);
		Flow.click(start, R.id.start_app_layout);
		return Flow.next(start, RegisterStep1Activity.class);
	}

	@Test
	public void twoUsersRegisterAndReachTheProfileScreen() {
		Flow.registerThroughScreens("13800000001", "secret1");
		String first = PrefUtil.getUid();
		assertFalse(PrefUtil.isUidEmpty());
		assertEquals("13800000001", UserInfo.getUserInfo().getPhone());
		// The second registration must replace the stored uid and the phone in UserInfo.
		Flow.registerThroughScreens("13800000002", "secret2");
		assertNotEquals(first, PrefUtil.getUid());
		assertEquals("13800000002", UserInfo.getUserInfo().getPhone());
	}

	@Test
	public void badPhoneTakenPhoneAndShortPasswordAreTurnedDown() throws Exception {
		RegisterStep1Activity step1 = openStep1();
		// Seven digits leave the get-code button disabled. Full eleven-digit numbers are typed
		// into the same field afterwards.
		Flow.type(step1, R.id.tel_edittext, "1380000");
		assertFalse("a short phone number cannot ask for a code", step1.findViewById(R.id.get_verify_code_textview).isEnabled());

		// The phone is put on the backend without going through the screen, so asking for its code
		// must raise string_10455.
		Flow.registerOnBackend("13800000003", "secret3");
		Flow.type(step1, R.id.tel_edittext, "13800000003");
		Flow.click(step1, R.id.get_verify_code_textview);
		Flow.toast(step1, R.string.string_10455);

		Flow.type(step1, R.id.tel_edittext, "13800000004");
		Flow.click(step1, R.id.get_verify_code_textview);
		Flow.toast(step1, R.string.string_1050);
		// The code that Flow.vcode reports for this phone lets set_pwd move on to the second
		// screen.
		Flow.type(step1, R.id.vcode_edittext, Flow.vcode("13800000004"));
		Flow.click(step1, R.id.set_pwd_textView);
		RegisterStep2Activity step2 = Flow.next(step1, RegisterStep2Activity.class);
		// abc12 has five characters and leaves register disabled, while abc123 has six and enables
		// it.
		Flow.type(step2, R.id.pwd_edittext, "abc12");
		assertFalse("a five-letter password cannot register", step2.findViewById(R.id.register_textView).isEnabled());
		Flow.type(step2, R.id.pwd_edittext, "abc123");
		assertTrue(step2.findViewById(R.id.register_textView).isEnabled());
	}
}
