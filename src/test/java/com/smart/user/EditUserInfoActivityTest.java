/*
 * Edits the logged-in user's nickname, sex and head image on the edit screen, reached through the
 * main screen. It then checks on the backend's user record that all three were saved. A separate
 * test feeds the permission callback an empty result and checks that no album screen opens.
 * UserTestSupport supplies the backend, the login, the album photos and the wait loop.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.smart.main.MainActivity;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Nickname (an empty one refused), sex and a head image from the album, saved on the backend. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

	@After
	public void tearDown() {
		UserTestSupport.stopBackend();
	}

	@Test
	public void interruptedAlbumPermissionRequestIsTakenAsRefused() throws Exception {
		UserTestSupport.startBackend();
		// Login comes before the activity is built so the screen has a user to show.
		UserTestSupport.login("13900003002", "旧名");
		EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		// an interrupted request hands back empty arrays
		edit.onRequestPermissionsResult(100, new String[0], new int[0]);
		// No started activity means the empty result was treated as a refusal and the album was
		// not opened.
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	@Test
	public void nicknameSexAndHeadImageAreSaved() throws Exception {
		String backendUrl = UserTestSupport.startBackend();
		// The JSONObject returned here is polled at the end, so it reflects what the backend
		// stores for this user.
		JSONObject user = UserTestSupport.login("13900003001", "旧名");
		// One photo is put in the album so the head image can be picked from it later.
		UserTestSupport.putPhotos(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.main_gridview);
		// Item 0 of the main grid is the user tab, whose head image opens the edit screen.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		main.findViewById(R.id.head_imageview).performClick();
		Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class,
				UserTestSupport.nextStarted(main, EditUserInfoActivity.class)).setup().get();
		TextView nickname = (TextView) edit.findViewById(R.id.nickname_textview);
		assertEquals("旧名", nickname.getText().toString());

		// an empty nickname is refused with its message
		edit.findViewById(R.id.nickname_textview).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input_editText)).setText("  ");
		// The left title button confirms the input. A nickname of only spaces counts as empty and
		// gets the string_1400 toast, and the same dialog is then used again.
		input.findViewById(R.id.common_title_left_btn).performClick();
		assertEquals(edit.getString(R.string.string_1400), ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.input_editText)).setText("新名");
		input.findViewById(R.id.common_title_left_btn).performClick();
		UserTestSupport.waitFor(() -> "新名".equals(nickname.getText().toString()));
		assertEquals("新名", nickname.getText().toString());

		edit.findViewById(R.id.sex_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.male_layout).performClick();
		UserTestSupport.waitFor(() -> edit.getString(R.string.male).equals(((TextView) edit.findViewById(R.id.sex_textview)).getText().toString()));
		assertEquals(edit.getString(R.string.male), ((TextView) edit.findViewById(R.id.sex_textview)).getText().toString());

		// head image: from the album, cropped, then uploaded with the rest on leaving
		edit.findViewById(R.id.head_image_layout).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_listview);
		// Item 1 of the chooser list picks from the album; pickPhotos(0) then returns the first
		// photo put there.
		shadowOf(items).performItemClick(1);
		UserTestSupport.pickPhotos(0);
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(UserTestSupport.Photos.paths[0], crop.getData().getPath());
		// The crop screen's result is delivered by hand: RESULT_OK with a 110 by 110 bitmap under
		// the data extra.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888)));

		// Leaving the screen is what uploads the image along with the other fields, so the backend
		// record is checked only after its image appears.
		edit.onBackPressed();
		UserTestSupport.waitFor(() -> user.getString("image") != null);
		assertEquals("新名", user.getString("nickname"));
		// Choosing male is expected to store sex as "1".
		assertEquals("1", user.getString("sex"));
		assertTrue(user.getString("image"), user.getString("image").startsWith(backendUrl + "/upload/"));
	}
}
