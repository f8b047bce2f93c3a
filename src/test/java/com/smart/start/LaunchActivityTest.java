/*
 * Checks which activity the splash starts next, depending on what the preferences hold at launch:
 * nothing, a login type of 1, or a saved user id. Flow starts the backend before each test and
 * stops it after. afterSplash builds LaunchActivity, advances the main looper by one second, and
 * returns the class name of the first activity that was started.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.smart.main.MainActivity;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash opens the start screen for a new user and the main screen for a saved one. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() {
        Flow.startBackend();
    }

    @After
    public void tearDown() {
        Flow.stopBackend();
    }

    private String afterSplash() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The one-second advance lets work the splash posted with a delay run. If nothing was
        // started by then, getNextStartedActivity returns null, the call chain below throws a
        // NullPointerException, and the test fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noUserOpensStartScreen() {
        assertEquals(StartAppActivity.class.getName(), afterSplash());
    }

    @Test
    public void thirdPartyTypeOpensRestartScreen() {
        PrefUtil.instance().setIntPref("loginType", 1);
        assertEquals(ReStartAppActivity.class.getName(), afterSplash());
    }

    @Test
    public void savedUidOpensMainScreen() {
        PrefUtil.instance().setPref(Prefkey.USER_ID, "1001");
        assertEquals(MainActivity.class.getName(), afterSplash());
    }
}
