package com.smart.newsportdata_offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;

import com.sdk.ble.UUIDs;
import com.smart.ble.BleService;
import com.smart.dev.Band;
import com.smart.dev.HeartRateShownTest;
import com.smart.newsportdata.SportInfo;
import com.smart.util.ConvertHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/**
 * Once the bound band connects from the sport tab, the app's BLE service joins it and fetches
 * its stored (burst) records; a record long enough becomes a saved run, a short one is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {

	@Before
	public void setUp() {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		Band.setUpPhone("1001");
		// As at the app's start (LaunchActivity): the channel id the runs are saved with.
		com.smart.data.BasicData.initBasic(RuntimeEnvironment.getApplication());
	}

	/** The BLE service a test starts; destroyed after it, which ends the service's polling thread. */
	private ServiceController<BleService> service;

	@After
	public void tearDown() {
		if (service != null) service.destroy();
		Backend.stop();
		System.clearProperty("backend.url");
	}

	private static String samples(String sample, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) sb.append(sample);
		return sb.toString();
	}

	@Test
	public void storedRecordsBecomeRuns() throws Exception {
		List<SportInfo> runs = sync("00001000");
		assertNotNull(runs);
		assertEquals(1, runs.size());
		SportInfo run = runs.get(0);
		assertEquals(300, run.getDuration());
		assertEquals(600, run.getStep());
		assertEquals(140, run.getAvg_hr());
		assertEquals(3, run.getSport_mode());
	}

	@Test
	public void lettersFFAcrossTwoBytesAreNoEndMark() throws Exception {
		// lifetime 0x1FF0 s: its bytes 1F F0 show the letters FF, yet hold no FF byte
		List<SportInfo> runs = sync("00001FF0");
		assertEquals(1, runs.size());
		assertEquals(300, runs.get(0).getDuration());
	}

	/**
	 * The band connects and sends its stored data: the info block (serial, battery, the given
	 * lifetime), a 300 s run of 140 bpm and 2 steps a second, a 20 s record too short to count,
	 * then the end mark. Returns the runs saved.
	 */
	private List<SportInfo> sync(String lifetime) throws Exception {
		Band band = new Band("C0:11:22:33:44:EE", "LD Smart 09", "01S000QS0022");
		HeartRateShownTest.sportTabConnectedTo(band);
		// The tab, seeing the band connect, has the app's BLE service join it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(BleService.class, intent).create().startCommand(0, 1);
		BluetoothGatt gatt = band.accept();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The app asked for the stored data.
		assertArrayEquals(ConvertHelper.hexToBytes("0403A27469FE"), shadowOf(gatt).getLatestWrittenBytes());

		String payload = "01020304" + "00" + "50" + "0000" + lifetime
				+ "F10000" + "00000010" + "00" + samples("8C20", 300)
				+ "F10000" + "00000800" + "00" + samples("8C20", 20) + "FF";
		for (int i = 0; i < payload.length(); i += 38) {
			String packet = "01" + payload.substring(i, Math.min(i + 38, payload.length()));
			band.notify(UUIDs.DATA_UUID, UUIDs.BURST_DATA_UUID, ConvertHelper.hexToBytes(packet));
		}
		List<SportInfo> runs = null;
		for (int i = 0; i < 200; i++) {
			runs = SportInfo.getSportInfos();
			if (!runs.isEmpty() && runs.get(0).getDuration() > 0) break;
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return runs;
	}
}
