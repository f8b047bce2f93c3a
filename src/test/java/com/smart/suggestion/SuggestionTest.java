/*
 * Runs the feedback flow from SettingActivity against the backend that UserTestSupport starts and
 * logs into. An empty feedback is refused, and two feedbacks are sent. The list is then reloaded
 * and checked. UserApi posts an official reply, and the user replies from the detail screen. Each
 * screen is built from the intent UserTestSupport.nextStarted returns for the expected class, so
 * the screens chain through real intents. The backend is stopped after the test whatever its
 * outcome.
 */
package com.smart.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.system.SettingActivity;
import com.smart.user.UserTestSupport;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.UserApi;

/** Two feedbacks (one with two photos) sent, listed, opened with photos and answered. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

	@After
	public void tearDown() {
		UserTestSupport.stopBackend();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Writes a feedback on a new feedback screen opened from the list; photos from the album. */
	private static void send(Activity list, String content, int photos) throws Exception {
		// Success means the writing screen finishes and string_1320 is the latest toast.
		list.findViewById(R.id.suggestion_btn).performClick();
		Activity write = Robolectric.buildActivity(SuggestionActivity.class,
				UserTestSupport.nextStarted(list, SuggestionActivity.class)).setup().get();
		((EditText) write.findViewById(R.id.edittextview)).setText(content);
		if (photos > 0) {
			GridView grid = (GridView) write.findViewById(R.id.gridview);
			// populateItems lays out the grid's children, so getChildAt returns item views that
			// can be clicked.
			shadowOf(grid).populateItems();
			// After picking, the adapter holds one cell per picked photo plus one more. For photos
			// = 2, three photos are picked, giving 2 + 2 = 4 cells.
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			// one photo more than wanted, then the extra one is deleted in the preview
			int[] positions = new int[photos + 1];
			for (int i = 0; i <= photos; i++) {
				positions[i] = i;
			}
			UserTestSupport.pickPhotos(positions);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(photos + 2, grid.getAdapter().getCount());
			shadowOf(grid).populateItems();
			// Position photos is the last photo picked, for example index 2 of 0..2 when photos is
			// 2. Deleting it in its preview leaves photos + 1 cells.
			grid.performItemClick(grid.getChildAt(photos), photos, photos);
			Dialog preview = ShadowDialog.getLatestDialog();
			preview.findViewById(R.id.pic_delete_textview).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(photos + 1, grid.getAdapter().getCount());
			preview.dismiss();
		}
		write.findViewById(R.id.common_title_right_btn).performClick();
		// Sending counts as done only once the screen is finishing.
		UserTestSupport.waitFor(write::isFinishing);
		assertEquals(write.getString(R.string.string_1320), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbacksSentListedOpenedAndAnswered() throws Exception {
		UserTestSupport.startBackend();
		UserTestSupport.login("13900005001", "反馈者");
		UserTestSupport.putPhotos(3);
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.suggestion_layout).performClick();
		ActivityController<SuggestionMainActivity> listController = Robolectric.buildActivity(SuggestionMainActivity.class,
				UserTestSupport.nextStarted(settings, SuggestionMainActivity.class)).setup();
		Activity list = listController.get();

		// an empty feedback is refused with its message
		list.findViewById(R.id.suggestion_btn).performClick();
		Activity empty = Robolectric.buildActivity(SuggestionActivity.class,
				UserTestSupport.nextStarted(list, SuggestionActivity.class)).setup().get();
		empty.findViewById(R.id.common_title_right_btn).performClick();
		assertEquals(empty.getString(R.string.string_1400), ShadowToast.getTextOfLatestToast());

		send(list, "跑步时定位不准", 2);
		send(list, "希望增加游泳", 0);

		// Cycling the list through pause, stop, restart, start and resume makes it load again. The
		// wait below holds until both feedbacks are listed.
		listController.pause().stop().restart().start().resume();
		ListView listView = (ListView) list.findViewById(R.id.listview);
		UserTestSupport.waitFor(() -> listView.getAdapter().getCount() == 2);
		assertEquals(2, listView.getAdapter().getCount());
		shadowOf(listView).populateItems();
		// Child 0 must be the feedback sent last, so the newest comes first. The feedback without
		// photos hides its grid.
		View newest = listView.getChildAt(0);
		View withPhotos = listView.getChildAt(1);
		assertEquals("希望增加游泳", text(newest, R.id.question_textview));
		assertEquals(View.GONE, newest.findViewById(R.id.gridview).getVisibility());
		assertEquals("跑步时定位不准", text(withPhotos, R.id.question_textview));
		assertEquals(2, ((GridView) withPhotos.findViewById(R.id.gridview)).getAdapter().getCount());

		// the service answers, the user opens the feedback and replies
		assertTrue(UserApi.officialReply(1, "已修复定位"));
		// Position 1 is the feedback with two photos, which the reply above must already have
		// reached when the detail screen loads.
		shadowOf(listView).performItemClick(1);
		Activity detail = Robolectric.buildActivity(SuggestionDetailActivity.class,
				UserTestSupport.nextStarted(list, SuggestionDetailActivity.class)).setup().get();
		ListView replies = (ListView) detail.findViewById(R.id.listview);
		// The replies list has no adapter until the detail screen's load completes, so this wait
		// comes before every check on the detail screen.
		UserTestSupport.waitFor(() -> replies.getAdapter() != null);
		assertEquals("跑步时定位不准", text(detail.getWindow().getDecorView(), R.id.question_textview));
		GridView photos = (GridView) detail.findViewById(R.id.gridview);
		assertEquals(2, photos.getAdapter().getCount());
		shadowOf(photos).populateItems();
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Dialog preview = ShadowDialog.getLatestDialog();
		// Opening the second of two photos must show 2/2, so the index label counts from one.
		assertEquals("2/2", text(preview.findViewById(android.R.id.content), R.id.pic_index_textview));
		preview.dismiss();

		detail.findViewById(R.id.input_textView).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input_EditText)).setText("公园里也一样");
		input.findViewById(R.id.send_textView).performClick();
		// After the user's reply there are two replies, in this order: the official one prefixed
		// with string_1314, then the user's prefixed with string_1315. Each prefix is followed by
		// a colon and a space.
		UserTestSupport.waitFor(() -> replies.getAdapter().getCount() == 2);
		shadowOf(replies).populateItems();
		assertEquals(detail.getString(R.string.string_1314) + ": 已修复定位", text(replies.getChildAt(0), R.id.reply_textview));
		assertEquals(detail.getString(R.string.string_1315) + ": 公园里也一样", text(replies.getChildAt(1), R.id.reply_textview));
	}
}
