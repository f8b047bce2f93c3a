/*
 * Shares run results through ShareNewDialog and through ShareHelper's menu dialog, and checks the
 * share notices that reach the backend's SportDataApi. Each notice names the shared target, and a
 * run's notice also carries a URL of the uploaded picture. openShareDialog opens a run's result
 * and taps share. picture waits for the n-th notice and downloads its file, so the pictures of two
 * runs can be compared byte for byte. Native graphics mode draws real bitmaps, so the pictures
 * carry real content.
 */
package com.smart.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.smart.newsportdata_server.SavedRuns;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.newsportresult.SportResultActivity;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import backend.SportDataApi;

/** A run's result shared through the share dialog; the notice carries that run's picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	@After
	public void tearDown() {
		SavedRuns.stopBackend();
	}

	@Test
	public void sharingTwoRunsToTheTargetsSendsEachRunsPicture() throws Exception {
		SavedRuns.startBackend();
		// Two runs with different figures, so their pictures must differ.
		long first = SavedRuns.saveRun(1740000000000L, 5200, 330, 150, 170);
		long second = SavedRuns.saveRun(1741000000000L, 6100, 300, 160, 176);
		SportDataNetHelper.getInstance().sendSportData2Server(first);
		SportDataNetHelper.getInstance().sendSportData2Server(second);
		// The message lists the ids present if the wait times out.
		assertTrue(SportDataApi.runs(SavedRuns.UID).keySet().toString(), SavedRuns.waitFor(() -> SportDataApi.runs(SavedRuns.UID).size() == 2));

		Activity a = openShareDialog(first);
		ShadowDialog.getLatestDialog().findViewById(R.id.wx_layout).performClick();
		// WeChat answers through the app's entry activity
		Intent toWeChat = shadowOf(a).getNextStartedActivity();
		assertEquals("com.valnoria.paobuzhinan.wxapi.WXEntryActivity", toWeChat.getComponent().getClassName());
		// The first notice, which names the first run.
		byte[] firstPicture = picture(1, first);

		openShareDialog(second);
		// The QQ target posts the second notice.
		ShadowDialog.getLatestDialog().findViewById(R.id.qq_layout).performClick();
		byte[] secondPicture = picture(2, second);
		// Different runs must give different picture bytes.
		assertFalse(Arrays.equals(firstPicture, secondPicture));

		openShareDialog(second);
		ShadowDialog.getLatestDialog().findViewById(R.id.sina_layout).performClick();
		// The sina target ends with the success toast before the third notice is checked.
		assertTrue(SavedRuns.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		picture(3, second);
	}

	@Test
	public void cancelledShareSendsNoNotice() throws Exception {
		SavedRuns.startBackend();
		long id = SavedRuns.saveRun(1742000000000L, 5200, 330, 150, 170);
		openShareDialog(id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_layout).performClick();
		assertFalse(dialog.isShowing());
		// A second of real time and an idle give any notice a chance to arrive before the list is
		// checked.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SportDataApi.shareNotices().isEmpty());
	}

	@Test
	public void menuDialogSharesToTheTappedTarget() throws Exception {
		SavedRuns.startBackend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareContent.ShareParam param = new ShareContent.ShareParam().setShareType(1).setShareId("88")
				.setShareThumb(android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888));
		ShareHelper.getInstance().share(activity, param);
		Dialog dialog = ShadowDialog.getLatestDialog();
		android.widget.GridView grid = (android.widget.GridView) dialog.findViewById(R.id.share_gridview);
		// Four share targets; the fourth is labelled string_1284.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(activity.getString(R.string.string_1284), ((ShareMenu) grid.getAdapter().getItem(3)).getDes());
		// Tapping position 3 closes the menu and starts WXEntryActivity.
		grid.performItemClick(null, 3, 3);
		assertFalse(dialog.isShowing());
		assertEquals("com.valnoria.paobuzhinan.wxapi.WXEntryActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.shareNotices().size() == 1));
		// The notice carries the ShareParam's id and type as strings.
		assertEquals("88", SportDataApi.shareNotices().get(0).get("target_id"));
		assertEquals("1", SportDataApi.shareNotices().get(0).get("type"));
	}

	@Test
	public void shareConfigIsFetchedAndKept() throws Exception {
		SavedRuns.startBackend();
		com.smart.data.SysConfigNetHelper.getShareContent();
		// The fetch completes later, so the test waits for the stored update time to be set.
		assertTrue(SavedRuns.waitFor(() -> ShareContent.getLstUpdateTime() > 0));
		ShareContent.ShareBean sport = ShareContentDbHelper.getShareContent(2);
		// The stored sport template, key 2, still holds the <km> placeholder.
		assertTrue(sport.getContent(), sport.getContent().contains("<km>"));
	}

	/** Opens the run's result and taps share once the button shows (after 2 s). */
	private static Activity openShareDialog(long id) {
		Activity activity = Robolectric.buildActivity(SportResultActivity.class, new Intent().putExtra("sport_id", id)).setup().get();
		// Three seconds of looper time, past the 2 s after which the share button shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		activity.findViewById(R.id.common_title_right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareNewDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	/** Waits for the n-th share notice, checks it names the run, and returns the uploaded picture. */
	private static byte[] picture(final int n, long id) throws Exception {
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.shareNotices().size() >= n));
		Map<String, String> notice = SportDataApi.shareNotices().get(n - 1);
		// The n-th notice must name this run and use the run share type "2".
		assertEquals(String.valueOf(id), notice.get("target_id"));
		assertEquals("2", notice.get("type"));
		assertNotNull(notice.get("files"));
		// The files field holds a URL, and the picture bytes are read from it.
		InputStream in = new URL(notice.get("files")).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the stream, which stops the loop.
		for (int len; (len = in.read(buffer)) > 0;) {
			out.write(buffer, 0, len);
		}
		in.close();
		// More than 1000 bytes, so the file holds a drawn picture and is not empty.
		assertTrue(out.size() > 1000);
		return out.toByteArray();
	}
}
