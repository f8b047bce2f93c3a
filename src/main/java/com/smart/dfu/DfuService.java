/*
 * Runs one firmware transfer as a state machine driven by GATT callbacks: start loads the file and
 * connects, onServicesDiscovered writes the size command, and each successful
 * onCharacteristicWrite calls writeNext for the next packet or command until the link is closed.
 * The step field carries the stage between callbacks: 0 before discovery, 1 while the header and
 * packets go out, 2 and 3 after the two closing commands, 4 once disconnect is requested, and -1
 * after an error or disconnect. Outcomes, including errors with codes 1 to 5, reach callers as
 * broadcasts built by send.
 */
package com.smart.dfu;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.ble.BleStatusHelper;
import com.smart.util.ILog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Sends a firmware file to a band in DFU mode. It connects to the DFU device, writes START with
 * the image size to the control point, the image in 20-byte packets to the packet characteristic,
 * then VALIDATE and ACTIVATE_AND_RESET, each write after the previous one completed. Progress and
 * outcome go out as ACTION_DFU_EVENT broadcasts, which DfuActivity hands to its listener.
 */
public class DfuService extends Service {

	public static final String ACTION_START = "com.smart.dfu.actionStart";
	public static final String ACTION_DFU_EVENT = "com.smart.dfu.dfuEvent";

	public static final UUID DFU_SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
	public static final UUID DFU_CONTROL_POINT_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
	public static final UUID DFU_PACKET_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");

	public static final byte OP_START = 0x01;
	public static final byte OP_VALIDATE = 0x04;
	public static final byte OP_ACTIVATE_AND_RESET = 0x05;
	/**
	 * 20 bytes is the payload that fits one write at the default ATT MTU of 23.
	 */
	private static final int PACKET_SIZE = 20;

	/** Events sent in the "event" extra. */
	public static final int EVENT_CONNECTING = 1;
	public static final int EVENT_CONNECTED = 2;
	public static final int EVENT_STARTING = 3;
	public static final int EVENT_STARTED = 4;
	public static final int EVENT_PROGRESS = 5;
	public static final int EVENT_VALIDATING = 6;
	public static final int EVENT_DISCONNECTING = 7;
	public static final int EVENT_DISCONNECTED = 8;
	public static final int EVENT_COMPLETED = 9;
	public static final int EVENT_ABORTED = 10;
	public static final int EVENT_ERROR = 11;

	private String address = null;
	private byte[] image = null;
	/**
	 * Bytes of image already handed to a packet write, which is also the offset of the next
	 * packet.
	 */
	private int sent = 0;
	private int step = 0;
	private BluetoothGatt gatt = null;

	/**
	 * The extras are read in onStartCommand, which runs start for each ACTION_START intent.
	 */
	public static void actionStart(Context context, String address, String name, String filePath) {
		Intent intent = new Intent(context, DfuService.class);
		intent.setAction(ACTION_START);
		intent.putExtra("address", address);
		intent.putExtra("name", name);
		intent.putExtra("filePath", filePath);
		context.startService(intent);
	}

	public static void actionStop(Context context) {
		context.stopService(new Intent(context, DfuService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_START.equals(intent.getAction())) {
			start(intent.getStringExtra("address"), intent.getStringExtra("filePath"));
		}
		return START_NOT_STICKY;
	}

	private void start(String address, String filePath) {
		this.address = address;
		try {
			File file = new File(filePath);
			// A missing file has length 0 and then fails in FileInputStream, and a null path
			// throws in File; both land in the catch as error 1.
			image = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			while (read < image.length) {
				int n = in.read(image, read, image.length - read);
				if (n < 0) break;
				read += n;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			onError(1, "file not readable: " + filePath);
			return;
		}
		BluetoothAdapter adapter = BleStatusHelper.getInstance().getBlueToothAdapter(this);
		// checkBluetoothAddress accepts only the uppercase, colon-separated six-byte form, so a
		// lowercase address ends here as error 2.
		if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			onError(2, "bad address: " + address);
			return;
		}
		sent = 0;
		step = 0;
		send(EVENT_CONNECTING, null);
		// autoConnect false asks for a direct connection now; the rest of the transfer runs in
		// callback.
		gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
	}

	private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
		BluetoothGattService service = gatt.getService(DFU_SERVICE_UUID);
		return service == null ? null : service.getCharacteristic(uuid);
	}

	private boolean write(UUID uuid, byte[] value) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
		if (characteristic == null) return false;
		characteristic.setValue(value);
		return gatt.writeCharacteristic(characteristic);
	}

	/**
	 * Writes the next piece: the image packets while any are left, then VALIDATE, then
	 * ACTIVATE_AND_RESET, then the link is closed.
	 */
	private void writeNext() {
		boolean ok;
		if (sent < image.length) {
			// Example with a 45-byte image: packets cover bytes 0-20, 20-40 and 40-45 and report
			// 44, 88 and 100 percent by integer division.
			int end = Math.min(sent + PACKET_SIZE, image.length);
			byte[] packet = Arrays.copyOfRange(image, sent, end);
			// sent advances before the write, so the progress reported counts the packet just
			// queued, not one already confirmed.
			sent = end;
			ok = write(DFU_PACKET_UUID, packet);
			Intent progress = new Intent();
			progress.putExtra("percent", image.length == 0 ? 100 : sent * 100 / image.length);
			send(EVENT_PROGRESS, progress);
		} else if (step == 1) {
			// Reached on the first completed write after the last packet, because step is still 1
			// from the START command.
			step = 2;
			send(EVENT_VALIDATING, null);
			ok = write(DFU_CONTROL_POINT_UUID, new byte[]{OP_VALIDATE});
		} else if (step == 2) {
			step = 3;
			ok = write(DFU_CONTROL_POINT_UUID, new byte[]{OP_ACTIVATE_AND_RESET});
		} else {
			// Runs when the ACTIVATE_AND_RESET write completes; step 4 is what
			// onConnectionStateChange later reports as completed.
			step = 4;
			send(EVENT_DISCONNECTING, null);
			gatt.disconnect();
			return;
		}
		// ok is false when the characteristic is missing or writeCharacteristic declines to queue
		// the write.
		if (!ok) onError(4, "write refused");
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				send(EVENT_CONNECTED, null);
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// close releases the client; step then decides the outcome: 4 means the closing
				// command went through and is reported as completed, any stage other than -1 as
				// aborted, and -1 means an error was already broadcast.
				g.close();
				send(EVENT_DISCONNECTED, null);
				if (step == 4) send(EVENT_COMPLETED, null);
				else if (step != -1) send(EVENT_ABORTED, null);
				step = -1;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			if (getCharacteristic(DFU_CONTROL_POINT_UUID) == null || getCharacteristic(DFU_PACKET_UUID) == null) {
				onError(3, "no DFU service");
				return;
			}
			send(EVENT_STARTING, null);
			int size = image.length;
			// step is set before the write so that its completion callback passes the step check
			// and starts the packets.
			step = 1;
			// The size goes out little-endian after the opcode: 70000 (0x00011170) becomes 0x70,
			// 0x11, 0x01, 0x00.
			if (!write(DFU_CONTROL_POINT_UUID, new byte[]{OP_START, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)}))
				onError(4, "write refused");
			else
				send(EVENT_STARTED, null);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			// Writes that complete before discovery, or after an error or disconnect, are ignored.
			if (step < 1) return;
			if (status != BluetoothGatt.GATT_SUCCESS) {
				onError(5, "write failed: " + status);
				return;
			}
			writeNext();
		}
	};

	private void onError(int error, String message) {
		ILog.e("--dfu error--: " + message);
		Intent intent = new Intent();
		intent.putExtra("error", error);
		intent.putExtra("message", message);
		// step becomes -1 before the disconnect so a later disconnect callback neither reports
		// aborted nor is taken for completion.
		step = -1;
		send(EVENT_ERROR, intent);
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
	}

	private void send(int event, Intent intent) {
		if (intent == null) intent = new Intent();
		intent.setAction(ACTION_DFU_EVENT);
		// Restricting the broadcast to this package keeps the event inside the app, matching the
		// not-exported receiver in DfuActivity.
		intent.setPackage(getPackageName());
		intent.putExtra("event", event);
		intent.putExtra("address", address);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
		super.onDestroy();
	}
}
