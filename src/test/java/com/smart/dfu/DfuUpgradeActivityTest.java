/*
 * Runs the firmware upgrade end to end against a local backend. DfuBinHelper downloads the
 * firmware set on the backend, and the file must match it byte for byte. The upgrade screen
 * connects to a saved band and, on the upgrade click, writes a command to it. It then starts
 * BleService with the DFU action; that service scans, finds the band advertising under a DFU name
 * at the same address, and starts DfuService with that address. Robolectric only records started
 * services, so each is built and started by hand from the recorded intent. After the transfer, the
 * band reconnects with a new version, which must reach the saved record.
 */
package com.smart.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.smart.ble.BleService;
import com.smart.dev.Band;
import com.smart.dev.DevInfo;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;
import backend.DevApi;

/**
 * The firmware newer than the band's is fetched from the backend; the upgrade screen puts the
 * band in DFU mode, finds it by its DFU name and sends the file through DfuService to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DfuUpgradeActivityTest {
	/**
	 * The application is used both to build intents and to read the queue of started services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		Band.setUpPhone("1001");
	}

	/** The BLE service a test starts; destroyed after it, which ends the service's polling thread. */
	private ServiceController<BleService> service;

	@After
	public void tearDown() {
		if (service != null) service.destroy();
		Backend.stop();
		System.clearProperty("backend.url");
	}

	@Test
	public void firmwareIsDownloadedAndSentToTheBand() throws Exception {
		// Storage is marked mounted so the download has somewhere to write the file.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// A 65-character body, "FIRMWARE-1.2.1-" followed by 50 digits, that the downloaded file
		// must equal exactly.
		String firmware = "FIRMWARE-1.2.1-" + "0123456789".repeat(5);
		DevApi.setFirmware("1.2.1", "更稳定的心率", firmware);
		final String[] file = new String[2];
		// The listener stores the path and description in the array, because the download finishes
		// off the test thread; the loop below polls for up to about 3 s.
		DfuBinHelper.getInstance().getDfuFile("010200", "01S000QS0021", new DfuBinHelper.FileDloadListener() {
			@Override
			public void onDloadComplete(String filePath, String description) {
				file[0] = filePath;
				file[1] = description;
			}
		});
		for (int i = 0; i < 100 && file[0] == null; i++) Thread.sleep(30);
		assertNotNull(file[0]);
		assertEquals(firmware, new String(Files.readAllBytes(new File(file[0]).toPath()), StandardCharsets.UTF_8));

		Band band = new Band("C0:11:22:33:44:DD", "LD Smart 08", "01S000QS0021");
		// The upgrade screen looks the band up by MAC, so a local record is saved first.
		DevInfo.save(java.util.Arrays.asList(new DevInfo("1001", 0, band.sn, band.mac, band.version, null, "LD Smart 08", 1, 0, 0, 0, 0)));
		Intent intent = new Intent(app, DfuUpgradeActivity.class).putExtra("mac", band.mac)
				.putExtra("deviceName", "LD Smart 08").putExtra("dfuFilePath", file[0]).putExtra("describ", file[1]);
		DfuUpgradeActivity activity = Robolectric.buildActivity(DfuUpgradeActivity.class, intent).setup().get();
		// Accepting returns the band's connection, so the later write can be read from it; 5 s of
		// looper time lets the screen's connection work run.
		BluetoothGatt gatt = band.accept();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		activity.findViewById(R.id.upgrade_textview).performClick();
		// The upgrade click must write exactly these bytes as the latest write on the band's
		// connection.
		assertArrayEquals(new byte[]{0x04, (byte) 0xFE, 0x3E, (byte) 0x9A, 0x16, (byte) 0x84}, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals(View.GONE, activity.findViewById(R.id.upgrade_textview).getVisibility());

		// 8 s later the DFU scan starts; the band now advertises under its DFU name, at its address.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		// The scan comes about 8 s after the click, so 9 s of looper time are run before the
		// started-service queue is read.
		Intent scan = shadowOf(app).getNextStartedService();
		assertEquals(BleService.ACTION_DFU, scan.getAction());
		service = Robolectric.buildService(BleService.class, scan).create().startCommand(0, 1);
		// Waits for the scan callback to be registered; an advertisement sent before that would
		// not be seen.
		for (int i = 0; i < 100 && shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(); i++) Thread.sleep(30);
		// Same address, a new name and no serial: the band as it appears in DFU mode.
		Band dfuBand = new Band(band.mac, "LD Smart DFU", null);
		dfuBand.advertise();
		shadowOf(Looper.getMainLooper()).idle();

		Intent dfu = shadowOf(app).getNextStartedService();
		assertEquals(DfuService.ACTION_START, dfu.getAction());
		assertEquals(dfuBand.mac, dfu.getStringExtra("address"));
		Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 2);
		BluetoothGatt dfuGatt = dfuBand.gatt();
		// The DFU GATT is given a service with a write control point and a write-without-response
		// packet characteristic, so discovery after connect finds both.
		BluetoothGattService service = new BluetoothGattService(DfuService.DFU_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(DfuService.DFU_CONTROL_POINT_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		service.addCharacteristic(new BluetoothGattCharacteristic(DfuService.DFU_PACKET_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadowOf(dfuGatt).addDiscoverableService(service);
		dfuGatt.connect();
		shadowOf(Looper.getMainLooper()).idle();

		// The transfer must end with the activate-and-reset opcode written to the band; the screen
		// then shows its done mark and finishes.
		assertArrayEquals(new byte[]{DfuService.OP_ACTIVATE_AND_RESET}, shadowOf(dfuGatt).getLatestWrittenBytes());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade_right_imageview).getVisibility());
		assertTrue(activity.isFinishing());
		// The app reconnects to the updated band and keeps its new version.
		band.version = "010201";
		// A second accept after the version change is the reconnect, and 5 s of looper time let
		// the app save the new version.
		band.accept();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("010201", DevInfo.getDevInfo(band.mac).getDevice_version());
	}

	@Test
	public void lowBatteryRefusesTheUpgrade() {
		Band band = new Band("C0:11:22:33:44:DF", "LD Smart 10", "01S000QS0023");
		// With the band reporting 40, a dialog must show once connected; its text is compared with
		// the string resource, not a literal.
		band.battery = 40;
		Intent intent = new Intent(app, DfuUpgradeActivity.class).putExtra("mac", band.mac)
				.putExtra("deviceName", "LD Smart 10").putExtra("dfuFilePath", "/nowhere.bin").putExtra("describ", "");
		DfuUpgradeActivity activity = Robolectric.buildActivity(DfuUpgradeActivity.class, intent).setup().get();
		band.accept();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.string_1242),
				((android.widget.TextView) dialog.findViewById(R.id.content_textview)).getText().toString());
		// Back on the refused screen finishes it.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
