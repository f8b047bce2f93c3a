/*
 * Drives the message center end to end under Robolectric. A fresh app for user 1001 opens
 * MsgActivity from the main screen's user tab. Two messages are sent through the backend helper,
 * pulled with the offline fetch, and then the row order, the unread count, opening a row and
 * swipe-deleting another are checked. The list, the unread count and the message database carry
 * over from step to step, so the assertions only hold in the order written.
 */
package com.smart.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.cosmetologe.WebDetailActivity;
import com.smart.main.MainActivity;
import com.smart.system.Steps;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.MsgApi;

/** From the user tab's message icon: messages fetched from the backend are listed newest first, open their screen, are read and swipe-deleted. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

	@Before
	public void setUp() {
		// The same user id is the recipient in the MsgApi.send calls below.
		Steps.freshApp("1001");
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, whether it passed or failed.
		Steps.stop();
	}

	@Test
	public void messagesArriveAreListedOpenedReadAndDeleted() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.main_gridview)).performItemClick(null, 0, 0); // the user tab
		main.findViewById(R.id.msg_icon_imagView).performClick();
		// The icon click only records the start intent. The activity is built from that intent
		// next, so it gets whatever extras the main screen put in.
		Intent toMsgs = shadowOf(main).getNextStartedActivity();
		assertEquals(MsgActivity.class.getName(), toMsgs.getComponent().getClassName());
		MsgActivity activity = Robolectric.buildActivity(MsgActivity.class, toMsgs).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Before any fetch the list has no rows and its empty view is shown.
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

		MsgApi.send("1001", "platformNews", "周末停机维护", 7, null);
		// Sending only stores the message on the backend. getOfflineMSg pulls it into the app, and
		// the list count changes later, so the test polls for it.
		OfflineMsg.getInstance().getOfflineMSg();
		Steps.waitFor(() -> list.getCount() == 1);
		// Without the pause both messages could share a second, and their order in rows 0 and 1
		// below would not be fixed.
		Thread.sleep(1100); // the list is ordered by arrival second
		MsgApi.send("1001", "feedback", "您的反馈有了回复", 3, null);
		OfflineMsg.getInstance().getOfflineMSg();
		Steps.waitFor(() -> list.getCount() == 2);
		assertEquals(View.GONE, list.getEmptyView().getVisibility());
		// Both fetched messages start unread.
		assertEquals(2, Msg.getUnReadMsgCount());

		// A ListView creates no child views until it is measured and laid out, so getChildAt in
		// typeText would otherwise return null.
		layout(list);
		// Row 0 holds the later-sent feedback message and row 1 the earlier platform news, so the
		// newest comes first.
		assertEquals(activity.getString(R.string.string_163), typeText(list, 0));
		assertEquals(activity.getString(R.string.string_159), typeText(list, 1));

		// Row 1 is the platform news sent with id 7. Opening it starts WebDetailActivity with the
		// id as the string "7", and the unread count drops from 2 to 1.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7", open.getStringExtra("id"));
		assertEquals(1, Msg.getUnReadMsgCount());

		// swipe the first row open and press its delete button
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// After the swipe, the row's first child holds the delete button, and its container must
		// be visible before the click.
		swipeLeft(list, row);
		View delete = ((ViewGroup) row.getChildAt(0)).getChildAt(0);
		assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
		delete.performClick();
		// Runs whatever the delete click posted to the main looper before the counts are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertEquals(1, MsgDbHelper.getAllMsgs().size());
		// The remaining entry is the platform news, which shows that the swiped row 0 was the
		// feedback message.
		assertEquals("platformNews", MsgDbHelper.getAllMsgs().get(0).getSystype());
	}

	/**
	 * Sends one gesture at the row's vertical middle: down at x 400, moves to 300 then 100, up at
	 * 100, 50 ms apart. That is a 300-pixel leftward drag.
	 */
	private static void swipeLeft(ListView list, View row) {
		long now = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, y, 0));
	}

	private static void layout(ListView list) {
		// Exact 480 by 800 pixel specs make the list create and position its row views.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	private static String typeText(ListView list, int row) {
		// Reads the type label of a row that is already laid out, so layout must have run first.
		return ((TextView) list.getChildAt(row).findViewById(R.id.type_textview)).getText().toString();
	}
}
