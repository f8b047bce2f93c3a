/*
 * Registers two accounts on a fresh backend and records every LD_PBZN_ldAuthAction broadcast in
 * answers. LdAuthActivity is started by explicit component with the partner's package as an extra,
 * as another app would start it. With no one logged in, the auth screen finishes and opens the
 * start screen; logging in there answers state 1 with the new uid. Once a user is logged in, the
 * screen stays open: confirming answers state 1 and pressing back answers state 0.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.auth.AuthValue;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Another app asks to sign in with this app's account; the user logs in and authorises, or cancels. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
	/**
	 * Filled by the receiver on the main looper; cleared before each step, so answers.get(0) is
	 * that step's answer.
	 */
	private final List<Intent> answers = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		Flow.startBackend();
		Flow.registerOnBackend("13600000001", "authme1");
		Flow.registerOnBackend("13600000002", "authme2");
		IntentFilter filter = new IntentFilter("LD_PBZN_ldAuthAction");
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answers.add(intent);
			}
		}, filter, Context.RECEIVER_EXPORTED);
	}

	@After
	public void tearDown() {
		Flow.stopBackend();
	}

	private void login(StartAppActivity start, String phone, String password) {
		Flow.click(start, R.id.login_layout);
		NewLoginActivity login = Flow.next(start, NewLoginActivity.class);
		Flow.type(login, R.id.tel_edittext, phone);
		Flow.type(login, R.id.pwd_edittext, password);
		Flow.click(login, R.id.login_textView);
		// The login is done only once the answer arrives; settle then lets background work from
		// the login end before the screen is checked.
		Flow.until("the authorisation answer", () -> !answers.isEmpty());
		Flow.settle();
		assertTrue(login.isFinishing());
	}

	/** Starts the auth screen as another app does: by its name, with that app's data. */
	private static LdAuthActivity openFromAnotherApp() {
		assertTrue(Flow.exported(LdAuthActivity.class));
		Intent intent = new Intent().setComponent(new ComponentName("com.valnoria.paobuzhinan", LdAuthActivity.class.getName()))
				.putExtra("other", "com.example.partner");
		return Robolectric.buildActivity(LdAuthActivity.class, intent).setup().get();
	}

	private String logInFromTheAuthScreen(String phone, String password) {
		answers.clear();
		// Called before the screen opens so that, as the check below expects, no one counts as
		// logged in.
		PrefUtil.initUid();
		LdAuthActivity auth = openFromAnotherApp();
		assertTrue("no one is logged in: the auth screen hands over to the start screen", auth.isFinishing());
		login(Flow.next(auth, StartAppActivity.class), phone, password);
		assertEquals(1, answers.get(0).getIntExtra("state", -1));
		assertEquals(PrefUtil.getUid(), answers.get(0).getStringExtra("uid"));
		// After the answer the auth state flag is off again.
		assertFalse(AuthValue.getInstance().isAuthState());
		return PrefUtil.getUid();
	}

	@Test
	public void twoUsersLogInToAuthoriseThenOneAuthorisesAndCancels() {
		String first = logInFromTheAuthScreen("13600000001", "authme1");
		// The second login must give a different uid, so the answer isn't stuck on the first user.
		assertFalse(first.equals(logInFromTheAuthScreen("13600000002", "authme2")));

		answers.clear();
		LdAuthActivity auth = openFromAnotherApp();
		// Logged in now, the screen waits for the user's choice instead of handing over.
		assertFalse(auth.isFinishing());
		Flow.click(auth, R.id.auth_confirm_textview);
		Flow.until("authorised", () -> !answers.isEmpty());
		assertEquals(1, answers.get(0).getIntExtra("state", -1));
		assertEquals(PrefUtil.getUid(), answers.get(0).getStringExtra("uid"));

		answers.clear();
		auth = openFromAnotherApp();
		// Back cancels: the answer has state 0 and the screen finishes.
		auth.onBackPressed();
		Flow.until("cancelled", () -> !answers.isEmpty());
		assertEquals(0, answers.get(0).getIntExtra("state", -1));
		assertTrue(auth.isFinishing());
	}
}
