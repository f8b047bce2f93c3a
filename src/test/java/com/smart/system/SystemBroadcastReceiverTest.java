/*
 * Sends broadcasts to the app's own package and checks what the receiver does with them. A
 * connectivity change starts the push service, and the back-to-app and back-to-home actions set
 * and clear the foreground flag.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.smart.push.IPushService;
import com.smart.util.NetCommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's receiver restarts the push service when the network comes back and tracks foreground. */
@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastReceiverTest {

	@Test
	public void networkBackStartsThePushServiceAndAppStateIsTracked() {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package makes the broadcast reach the app's registered receiver. Idling the
		// main looper then delivers it before the started service is read.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(IPushService.class.getName(), started.getComponent().getClassName());

		app.sendBroadcast(new Intent("LD_PBZN_backToApp").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NetCommonUtils.isForeGround());
		app.sendBroadcast(new Intent("LD_PBZN_backToHome").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(NetCommonUtils.isForeGround());
	}
}
