/*
 * Walks a newly registered account through the profile screens, in order: nickname and head image,
 * sex, age, height, then weight. It then compares the backend's AccountApi record and the local
 * UserInfo with the values the screens showed. onboard runs the whole walk for one phone. The test
 * runs it for two phones in turn, so the second walk starts while the first user's data is still
 * stored. Camera and external storage permissions are granted before each test, ahead of the
 * head-image step.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.smart.main.MainActivity;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.DateHepler;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountApi;

/**
 * After registering, a new user sets nickname and head image, sex, age, height and weight
 * on the wheels; each is saved on the backend and locally, and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	@Before
	public void setUp() {
		Flow.startBackend();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		Flow.stopBackend();
	}

	/** A finger drag along the wheel by the given number of dp. */
	private static void drag(View wheel, boolean vertical, float dp) {
		// dp is scaled by the display density into pixels. The drag starts at the wheel's centre,
		// moves along one axis in ten equal steps 50 ms apart, and lifts at 600 ms. At density
		// 1.0, a horizontal drag of -120 dp ends 120 px left of centre.
		float distance = dp * wheel.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			float d = distance * i / 10;
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE,
					vertical ? x : x + d, vertical ? y + d : y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP,
				vertical ? x : x + distance, vertical ? y + distance : y, 0));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void onboard(String phone, String nickname) {
		NewComfirmActivity comfirm = Flow.registerThroughScreens(phone, "secret9");
		Flow.type(comfirm, R.id.nickname_edittext, nickname);
		// A nickname alone must leave Next disabled. Next is tapped only after the crop result has
		// come back.
		assertFalse("Next waits for a head image", comfirm.findViewById(R.id.nextstep_textview).isEnabled());

		Flow.click(comfirm, R.id.head_icon_imageview);
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.item_listview);
		// Item 0 of the picker dialog must start CameraUtilActivity for a result. That request is
		// answered with result code 10001 and no data intent, after which the screen must ask for
		// a crop.
		items.performItemClick(null, 0, 0);
		ShadowActivity shadow = shadowOf(comfirm);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CameraUtilActivity.class.getName(), camera.getComponent().getClassName());
		shadow.receiveResult(camera, 10001, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 110 by 110 bitmap of one colour, in the "data" extra with RESULT_OK, is the crop
		// answer. The saved image checked later must then hold an /upload/ path.
		Bitmap photo = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Flow.click(comfirm, R.id.nextstep_textview);

		SexSelectActivity sex = Flow.next(comfirm, SexSelectActivity.class);
		Flow.click(sex, R.id.male_icon_imageview);

		InfoAgeActivity age = Flow.next(sex, InfoAgeActivity.class);
		View ageWheel = age.findViewById(R.id.horizontal_wheelview);
		// The age wheel is dragged 120 dp to the left, and the wait holds until the shown age is
		// no longer 25. Further down, the test requires that this age is greater than 25 and
		// matches the saved birthday.
		drag(ageWheel, false, -120);
		Flow.until("age changed", () -> !"25".equals(text(age, R.id.age_fresh_textview)));
		int years = Integer.parseInt(text(age, R.id.age_fresh_textview));
		Flow.click(age, R.id.next_step_textview);

		InfoHeightActivity height = Flow.next(age, InfoHeightActivity.class);
		View heightWheel = height.findViewById(R.id.wheelview);
		// Height is dragged 70 dp down and weight 80 dp left. Each wait ends once the shown value
		// differs from 160 or 50, and that shown text is what the backend must later hold.
		drag(heightWheel, true, 70);
		Flow.until("height changed", () -> !"160".equals(text(height, R.id.height_fresh_textview)));
		String cm = text(height, R.id.height_fresh_textview);
		Flow.click(height, R.id.next_step_textview);

		InfoWeightActivity weight = Flow.next(height, InfoWeightActivity.class);
		View weightWheel = weight.findViewById(R.id.horizontal_wheelview);
		drag(weightWheel, false, -80);
		Flow.until("weight changed", () -> !"50".equals(text(weight, R.id.weight_fresh_textview)));
		double kg = Double.parseDouble(text(weight, R.id.weight_fresh_textview));
		Flow.click(weight, R.id.next_step_textview);
		Flow.started(weight, MainActivity.class);

		// The record is looked up by the uid stored on the device. Height is compared as the exact
		// text shown, weight as a double within 0.01, and age is recomputed from the saved
		// birthday string.
		JSONObject saved = AccountApi.user(PrefUtil.getUid());
		assertEquals(nickname, saved.getString("nickname"));
		assertTrue(saved.getString("image").contains("/upload/"));
		assertEquals("1", saved.getString("sex"));
		assertEquals(cm, saved.getString("height"));
		assertEquals(kg, Double.parseDouble(saved.getString("weight")), 0.01);
		assertTrue(years > 25);
		assertEquals(years, DateHepler.getAgeByBirthday(saved.getString("birthday")));
		UserInfo local = UserInfo.getUserInfo();
		assertEquals(nickname, local.getNickName());
		assertEquals(1, local.getSex());
		assertEquals(Integer.parseInt(cm), local.getHeight());
		assertEquals(kg, local.getWeight(), 0.01);
		assertEquals(saved.getString("birthday"), local.getBirthday());
	}

	@Test
	public void twoNewUsersFillInTheirProfiles() {
		// The second call starts while the first user's data is still stored, and its checks read
		// the record under the newly stored uid.
		onboard("13500000001", "晨跑者");
		onboard("13500000002", "夜跑者");
	}
}
