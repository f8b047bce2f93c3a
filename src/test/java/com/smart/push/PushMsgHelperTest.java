/*
 * Feeds messages to the app in two ways. Some wait on the backend's MsgApi for MainActivity to
 * fetch on start; others are passed straight to PushMsgHelper.handlePushMsg as pushed JSON with a
 * foreground flag. The tests check which messages MsgDbHelper stores and which become
 * notifications or dialogs. They also check that a pushed log-out resets the uid to "0", while the
 * same type fetched offline leaves it. Each test starts from Steps.freshApp with user 1001 and
 * ends with Steps.stop.
 */
package com.smart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.smart.main.MainActivity;
import com.smart.msgcenter.MsgDbHelper;
import com.smart.notification.DialogActivity;
import com.smart.notification.ExperienceDialog;
import com.smart.notification.NotificationActivity;
import com.smart.system.Steps;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.MsgApi;

/** Messages reach the app (offline from the backend, or pushed), are stored, shown and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgHelperTest {

	private Application app;

	@Before
	public void setUp() {
		Steps.freshApp("1001");
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Steps.stop();
	}

	@Test
	public void theMainScreenFetchesWaitingMessagesAndShowsPushedOnes() {
		// Three messages wait on the backend; afterwards only the platformNews one is expected in
		// the store.
		MsgApi.send("1001", "platformNews", "新版本发布说明", 9, null);
		MsgApi.send("1001", "loginOut", "您的账号已在别处登录", 0, null);
		// type_text on the returned map becomes the notification title.
		MsgApi.send("1001", "newPlan", "本周计划：周三间歇跑八组，周六慢跑十公里", 0, null).put("type_text", "新训练计划");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Two seconds of looper time for the start-up fetch to be posted and run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Steps.waitFor(() -> MsgDbHelper.getAllMsgs().size() == 1);
		assertEquals("新版本发布说明", MsgDbHelper.getAllMsgs().get(0).getContent());
		// The waiting log-out message is not acted on, so the user stays signed in.
		assertEquals("an offline log-out is past", "1001", PrefUtil.getUid());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Steps.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification plan = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("新训练计划", plan.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The plan text is cut after its first 15 characters, and "..." is appended.
		assertEquals("本周计划：周三间歇跑八组，周六...", plan.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// A points message pushed in the foreground shows ExperienceDialog, with its content as
		// the gain.
		push(true, "{\"id\":11,\"systype\":\"integral\",\"tid\":\"1001\",\"content\":\"20\"}");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExperienceDialog);
		TextView points = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.integral_anim_textview);
		assertEquals(app.getString(R.string.integration) + " +20", points.getText().toString());

		// Pushed in the foreground, the log-out clears the uid and starts DialogActivity from the
		// main screen.
		push(true, "{\"id\":12,\"systype\":\"loginOut\",\"tid\":\"1001\",\"content\":\"x\"}");
		assertEquals("0", PrefUtil.getUid());
		Intent dialog = shadowOf(main).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
		assertEquals(app.getString(R.string.string_1389), ((TextView) shown.findViewById(R.id.content_textview)).getText().toString());
		// The dialog's right button closes it.
		shown.findViewById(R.id.right_textview).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void aPushInTheBackgroundIsStoredOrNotifiedAndOpensNotificationActivity() throws Exception {
		// In the background, a platformNews message is stored unread with status 0 and raises no
		// notification.
		push(false, "{\"id\":14,\"systype\":\"platformNews\",\"tid\":\"1001\",\"content\":\"公告\",\"operate_id\":5}");
		assertEquals(1, MsgDbHelper.getAllMsgs().size());
		assertEquals(0, MsgDbHelper.getAllMsgs().get(0).getStatus());
		push(false, "{\"id\":13,\"systype\":\"loginOut\",\"tid\":\"1001\",\"content\":\"x\"}");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the log-out raised a notification.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification opens a stack: MainActivity underneath, then NotificationActivity
		// carrying the message as a HashMap extra.
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), intents[0].getComponent().getClassName());
		assertEquals(NotificationActivity.class.getName(), intents[1].getComponent().getClassName());
		assertEquals("loginOut", ((HashMap<?, ?>) intents[1].getSerializableExtra("msg")).get("systype"));
		// NotificationActivity handles the log-out and finishes at once, and the uid is 0
		// afterwards.
		assertTrue(Robolectric.buildActivity(NotificationActivity.class, intents[1]).setup().get().isFinishing());
		assertEquals("0", PrefUtil.getUid());

	}

	@Test
	public void theSameMessagePushedTwiceIsListedOnce() {
		// The same id, 15, is pushed both times.
		String json = "{\"id\":15,\"systype\":\"platformNews\",\"tid\":\"1001\",\"content\":\"公告\",\"operate_id\":5}";
		push(false, json);
		push(false, json);
		// The second copy is not stored.
		assertEquals(1, MsgDbHelper.getAllMsgs().size());
	}

	private void push(boolean foreground, String json) {
		PushMsgHelper.getInstance().handlePushMsg(app, foreground, json, false);
		// Runs the work the handler posted to the main looper before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
