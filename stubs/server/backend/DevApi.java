// Stand-in: the device endpoints of the backend replacement (see Backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bound devices per user (binding, unBinding, getUserDeivces, setUserDevice) and the firmware
 * check (getFirmware) with the firmware file it links to. A mac bound to one user can't be bound
 * by another (result 2). The firmware is offered to a device whose version is older than the
 * latest one set with {@link #setFirmware}.
 */
public class DevApi {
	private static final String BASE = "/index.php/device/devices/";
	private static List<JSONObject> devices;
	private static String fwVersion;
	private static String fwDescription;
	private static String fwContent;

	static void register() {
		devices = new ArrayList<JSONObject>();
		fwVersion = null;
		Backend.route(BASE + "binding", DevApi::binding);
		Backend.route(BASE + "unBinding", DevApi::unBinding);
		Backend.route(BASE + "getUserDeivces", DevApi::getUserDevices);
		Backend.route(BASE + "setUserDevice", DevApi::setUserDevice);
		Backend.route(BASE + "getFirmware", DevApi::getFirmware);
	}

	/** The latest firmware: its version ("1.2.1"), what it brings, and the file's content. */
	public static synchronized void setFirmware(String version, String description, String content) {
		fwVersion = version;
		fwDescription = description;
		fwContent = content;
		Backend.route("/firmware/fw_" + version.replace('.', '_') + ".bin", params -> fwContent);
	}

	/** The devices bound to a user, as stored. */
	public static synchronized List<JSONObject> devices(String uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject device : devices) {
			if (device.getString("uid").equals(uid)) list.add(device);
		}
		return list;
	}

	private static JSONObject find(String key, String value) {
		for (JSONObject device : devices) {
			if (value != null && value.equals(device.getString(key))) return device;
		}
		return null;
	}

	private static synchronized Object binding(Map<String, String> p) {
		String uid = p.get("uid");
		String mac = p.get("device_mac");
		if (uid == null || mac == null) return Backend.result(0);
		JSONObject device = find("device_mac", mac);
		if (device != null && !uid.equals(device.getString("uid"))) return Backend.result(2);
		long now = System.currentTimeMillis() / 1000;
		if (device == null) {
			device = new JSONObject(true);
			device.put("uid", uid);
			device.put("app_id", 1);
			device.put("device_mac", mac);
			device.put("device_version", "");
			device.put("uuid", "");
			device.put("status", 1);
			device.put("ctime", now);
			devices.add(device);
		}
		device.put("device_sn", p.get("device_sn"));
		device.put("alias", p.get("alias") == null ? mac : p.get("alias"));
		device.put("type", p.get("type") == null ? 1 : Integer.parseInt(p.get("type")));
		device.put("uptime", now);
		return Backend.result(1);
	}

	private static synchronized Object unBinding(Map<String, String> p) {
		String uid = p.get("uid");
		for (JSONObject device : devices) {
			if (device.getString("uid").equals(uid) && String.valueOf(device.getString("device_sn")).equals(p.get("device_sn"))) {
				devices.remove(device);
				return Backend.result(1);
			}
		}
		return Backend.result(0);
	}

	private static synchronized Object getUserDevices(Map<String, String> p) {
		List<JSONObject> list = devices(p.get("uid"));
		JSONObject answer = Backend.result(list.isEmpty() ? 0 : 1);
		if (!list.isEmpty()) answer.put("devices", new JSONArray(new ArrayList<Object>(list)));
		return answer;
	}

	private static synchronized Object setUserDevice(Map<String, String> p) {
		String uid = p.get("uid");
		for (JSONObject device : devices) {
			if (device.getString("uid").equals(uid) && String.valueOf(device.getString("device_sn")).equals(p.get("device_sn"))) {
				device.put("device_version", p.get("device_version"));
				device.put("uptime", System.currentTimeMillis() / 1000);
				return Backend.result(1);
			}
		}
		return Backend.result(0);
	}

	/**
	 * result 1 with version, description and dl_url when the latest firmware is newer than the
	 * device's version, else 0.
	 */
	private static synchronized Object getFirmware(Map<String, String> p) {
		String current = p.get("device_version");
		if (fwVersion == null || current == null || current.isEmpty() || padded(fwVersion).compareTo(padded(current)) <= 0)
			return Backend.result(0);
		JSONObject answer = Backend.result(1);
		answer.put("version", fwVersion);
		answer.put("description", fwDescription);
		answer.put("dl_url", Backend.baseUrl() + "/firmware/fw_" + fwVersion.replace('.', '_') + ".bin");
		return answer;
	}

	/**
	 * A version in the band's form: "1.2.10" and "010210" both give "010210".
	 */
	static String padded(String version) {
		if (!version.contains(".")) return version;
		StringBuilder sb = new StringBuilder();
		for (String part : version.split("\\.")) sb.append(part.length() == 1 ? "0" + part : part);
		return sb.toString();
	}
}
