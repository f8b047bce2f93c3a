/*
 * Drives the user tab of the main screen against a local backend. The tab shows the logged-in
 * nickname and opens the edit and medal screens. An uploaded run updates the run count and the
 * medals, and a pushed medal message opens the gain screen. Scanned QR codes are either sent to
 * the backend or only shown. mainOnUserTab builds the main screen and selects grid item 0, the
 * user tab. scan feeds a generated QR image into the capture screen through Robolectric's fake
 * camera and surface, so the decoding runs on real pixels.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.smart.main.MainActivity;
import com.smart.msgcenter.Msg;
import com.smart.newsportdata_server.SavedRuns;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.qr.QrCaptureActivity;
import com.smart.util.LoginHelper;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.UserApi;

/** The user tab, its medals and its QR scan, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewUseMainViewTest {

	@After
	public void tearDown() {
		UserTestSupport.stopBackend();
	}

	private MainActivity mainOnUserTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		// The child view is passed along with position 0, so listeners that read the clicked view
		// get one.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return activity;
	}

	@Test
	public void userTabShowsTheUserAndOpensTheirScreens() throws Exception {
		UserTestSupport.startBackend();
		UserTestSupport.login("13900002001", "小跑");
		MainActivity activity = mainOnUserTab();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_viewflipper);
		// After the click above, the flipper's current view is the user tab's view.
		NewUseMainView view = (NewUseMainView) flipper.getCurrentView();
		assertEquals("小跑", ((TextView) view.findViewById(R.id.center_textView)).getText().toString());

		view.findViewById(R.id.head_imageview).performClick();
		assertNotNull(UserTestSupport.nextStarted(activity, EditUserInfoActivity.class));
		view.findViewById(R.id.medal_count_layout).performClick();
		assertNotNull(UserTestSupport.nextStarted(activity, MedalActivity.class));
	}

	@Test
	public void runsUploadedGiveTheCountAndTheMedals() throws Exception {
		UserTestSupport.startBackend();
		UserTestSupport.login("13900002002", "小跑");
		// a finished 6 km run is uploaded; the next start logs in again and loads the medals
		SportDataNetHelper.getInstance().sendSportData2Server(SavedRuns.saveRun(1730000500000L, 6000, 330, 150, 170));
		// The upload runs on other threads; the run count in the cached user info is expected to
		// reach 1 once it is done.
		UserTestSupport.waitFor(() -> UserInfo.getUserInfo().getSport_count() == 1);
		// Logging in again reloads the user, which brings the medals; two are expected for this
		// one run.
		LoginHelper.getInstance().autoLogin();
		UserTestSupport.waitFor(() -> Medal.getMyMedals().size() == 2);
		MainActivity main = mainOnUserTab();
		UserTestSupport.waitFor(() -> "2".equals(((TextView) main.findViewById(R.id.medal_count_textview)).getText().toString()));
		assertEquals("2", ((TextView) main.findViewById(R.id.medal_count_textview)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.count_textview)).getText().toString());

		main.findViewById(R.id.medal_count_layout).performClick();
		MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, UserTestSupport.nextStarted(main, MedalActivity.class)).setup().get();
		GridView grid = (GridView) medals.findViewById(R.id.gridview);
		// The medal grid is expected to list 4 medals. The one at position 3 is expected to show
		// the status text string_1206 in its dialog.
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("马拉松", ((TextView) dialog.findViewById(R.id.name_textview)).getText().toString());
		assertEquals(medals.getString(R.string.string_1206), ((TextView) dialog.findViewById(R.id.status_textview)).getText().toString());

		// a pushed "getMedal" message opens the gain screen
		Msg msg = new Msg();
		msg.setSystype("getMedal");
		// The message's operate_id picks medal 1, whose name the gain screen is expected to show
		// in its text.
		msg.setOperate_id(1);
		Application app = RuntimeEnvironment.getApplication();
		// The message travels in the map extra, and the main screen is expected to react by
		// starting the gain screen.
		app.sendBroadcast(new Intent("LD_PBZN_pushMsgReceived").setPackage(app.getPackageName()).putExtra("map", msg));
		Intent gain = UserTestSupport.nextStarted(main, MedalGainActivity.class);
		MedalGainActivity gainActivity = Robolectric.buildActivity(MedalGainActivity.class, gain).setup().get();
		assertEquals("恭喜获得“初次起跑”勋章", ((TextView) gainActivity.findViewById(R.id.describ_textview)).getText().toString());
	}

	@Test
	public void qrCodeScannedFromTheTitleGoesToTheBackend() throws Exception {
		UserTestSupport.startBackend();
		UserTestSupport.login("13900002003", "小跑");
		MainActivity main = mainOnUserTab();
		// Camera permission is granted first, so the scan icon opens the capture screen instead of
		// asking for permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main.findViewById(R.id.scan_qr_imagView).performClick();
		Intent scan = UserTestSupport.nextStarted(main, QrCaptureActivity.class);

		// A link with an appId is expected to be sent to the backend, which records it as run:k42,
		// and to close the capture screen.
		QrCaptureActivity capture = scan(scan, "https://run.example/auth?appId=k42");
		assertTrue(capture.isFinishing());

		String done = main.getString(R.string.string_1333);
		UserTestSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		// The backend is expected to have recorded exactly one scanned key.
		assertEquals(Arrays.asList("run:k42"), UserApi.scannedKeys());
	}

	/** The scan screen opened by the intent sees the text as a QR code in its camera's next frame. */
	private static QrCaptureActivity scan(Intent scan, String text) throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers a back-facing camera at index 0 so the capture screen has a camera to open.
		ShadowCamera.addCameraInfo(0, back);
		QrCaptureActivity capture = Robolectric.buildActivity(QrCaptureActivity.class, scan).setup().get();
		SurfaceView surface = (SurfaceView) capture.findViewById(R.id.qr_preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The callbacks registered on the fake holder are called here by hand. The capture screen
		// is expected to start its preview from surfaceCreated.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// the camera sends a frame holding the code printed for an app: its luminance plane
		Camera camera = Camera.open();
		// A camera is opened only to read the shadow's preview size and is released at once.
		Camera.Size size = camera.getParameters().getPreviewSize();
		camera.release();
		// The frame is width times height luminance bytes plus half that again for chroma, as in
		// NV21. For a 640 by 480 preview that is 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// The code is drawn as a square the size of the shorter side, in the top-left of the
		// luminance plane, with dark modules 0 and light ones 255.
		int side = Math.min(size.width, size.height);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Row y of the luminance plane starts at y times the width.
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		// The capture screen's camera field is read by reflection, which gives the test the camera
		// the screen opened and, through its shadow, its preview callback.
		java.lang.reflect.Field opened = QrCaptureActivity.class.getDeclaredField("camera");
		opened.setAccessible(true);
		ShadowCamera shadowCamera = shadowOf((Camera) opened.get(capture));
		assertTrue(shadowCamera.isPreviewing());
		// Delivering the frame runs the screen's decoding on it, as a real preview frame would.
		shadowCamera.invokePreviewCallback(frame);
		return capture;
	}

	@Test
	public void plainTextCodeIsShownAndNotSent() throws Exception {
		UserTestSupport.startBackend();
		UserTestSupport.login("13900002004", "小跑");
		MainActivity main = mainOnUserTab();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main.findViewById(R.id.scan_qr_imagView).performClick();
		// Text that is not a link is expected to be shown as a toast and not sent, leaving the
		// backend's list empty.
		scan(UserTestSupport.nextStarted(main, QrCaptureActivity.class), "RUN-CLUB-7");
		UserTestSupport.waitFor(() -> "RUN-CLUB-7".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("RUN-CLUB-7", ShadowToast.getTextOfLatestToast());
		assertTrue(UserApi.scannedKeys().isEmpty());
	}
}
