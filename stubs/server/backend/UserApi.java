// Stand-in: the user-area endpoints of the backend replacement (see Backend): medals, QR scan,
// app update (check and apk download) and feedback with photos and replies.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Medals are earned from the user's runs held (SportDataApi: their count and metres);
 * scanned QR keys, the published app release and the feedback threads are kept in memory.
 */
public class UserApi {
	/** The medal catalogue: id, type (1 = runs, 2 = metres), threshold, name, description. */
	private static final Object[][] MEDALS = {
			{ "1", 1, 1, "初次起跑", "完成第一次跑步" },
			{ "2", 1, 10, "十次跑者", "累计跑步10次" },
			{ "3", 2, 5000, "五公里", "累计跑步5公里" },
			{ "4", 2, 42195, "马拉松", "累计跑步42.195公里" },
	};
	private static final long MEDAL_CTIME = 1500000000L;

	/** uid -> (medal id -> time earned, seconds) */
	private static Map<String, Map<String, Long>> earned;
	/** uid -> scanned keys */
	private static Map<String, List<String>> scans;
	private static JSONObject release;
	private static List<JSONObject> feedbacks;
	private static int nextFeedbackId;

	static void register() {
		earned = new LinkedHashMap<String, Map<String, Long>>();
		scans = new LinkedHashMap<String, List<String>>();
		release = null;
		feedbacks = new ArrayList<JSONObject>();
		nextFeedbackId = 1;
		Backend.route("/index.php/pbl/userMedal/getMyMedal", UserApi::getMyMedal);
		Backend.route("/index.php/system/scan/ScanQRcode", UserApi::scanQrCode);
		Backend.route("/index.php/system/app/checkUpdate", UserApi::checkUpdate);
		Backend.route("/index.php/system/app/paobuzhinan.apk", UserApi::download);
		Backend.route("/index.php/user/feedback/addFeedback", UserApi::addFeedback);
		Backend.route("/index.php/system/feedback/getUserFeedbackList", UserApi::feedbackList);
		Backend.route("/index.php/system/feedback/getUserFeedbackDetail", UserApi::feedbackDetail);
		Backend.route("/index.php/system/feedback/userFeedbackReply", UserApi::feedbackReply);
	}

	// ---------------------------------------------------------------- medals

	/** info: the catalogue; my: the medals the user has earned so far, with the time earned. */
	private static synchronized Object getMyMedal(Map<String, String> p) {
		JSONObject user = AccountApi.user(p.get("uid"));
		if (user == null) {
			return Backend.result(0);
		}
		Map<String, Long> mine = earned.get(p.get("uid"));
		if (mine == null) {
			mine = new LinkedHashMap<String, Long>();
			earned.put(p.get("uid"), mine);
		}
		JSONObject totals = SportDataApi.totals(p.get("uid"));
		int runs = totals.getIntValue("sport_count");
		double metres = totals.getDoubleValue("sport_distance");
		JSONArray info = new JSONArray();
		for (Object[] m : MEDALS) {
			JSONObject medal = new JSONObject(true);
			medal.put("id", m[0]);
			medal.put("type", m[1]);
			medal.put("name", m[3]);
			medal.put("conditions", m[4]);
			medal.put("description", m[4]);
			medal.put("popup_explain", "恭喜获得“" + m[3] + "”勋章");
			medal.put("image", "");
			medal.put("big_image", "");
			medal.put("ctime", MEDAL_CTIME);
			medal.put("status", 1);
			info.add(medal);
			double value = (Integer) m[1] == 1 ? runs : metres;
			if (value >= (Integer) m[2] && !mine.containsKey(m[0])) {
				mine.put((String) m[0], System.currentTimeMillis() / 1000);
			}
		}
		JSONArray my = new JSONArray();
		for (Map.Entry<String, Long> e : mine.entrySet()) {
			JSONObject one = new JSONObject(true);
			one.put("medal_id", e.getKey());
			one.put("ctime", e.getValue());
			my.add(one);
		}
		JSONObject answer = Backend.result(1);
		answer.put("info", info);
		answer.put("my", my);
		return answer;
	}

	// ---------------------------------------------------------------- QR scan

	/** Keeps the scanned key (an app id taken from a QR code): result 1, or 0 without a key. */
	private static synchronized Object scanQrCode(Map<String, String> p) {
		String key = p.get("key");
		if (key == null || key.isEmpty()) {
			return Backend.result(0);
		}
		String uid = String.valueOf(p.get("uid"));
		List<String> list = scans.get(uid);
		if (list == null) {
			list = new ArrayList<String>();
			scans.put(uid, list);
		}
		list.add(p.get("type") + ":" + key);
		return Backend.result(1);
	}

	/** The keys scanned so far ("type:key"), for every uid. */
	public static synchronized List<String> scannedKeys() {
		List<String> all = new ArrayList<String>();
		for (List<String> list : scans.values()) {
			all.addAll(list);
		}
		return all;
	}

	// ---------------------------------------------------------------- app update

	/**
	 * Publishes a release: later checks answer result 1 (2 when {@code exitOld}: the running version
	 * must quit) with its description and download link.
	 */
	public static synchronized void publishRelease(String version, String description, int enforceUpdate, boolean exitOld) {
		release = new JSONObject(true);
		release.put("version", version);
		release.put("description", description);
		release.put("enforce_update", enforceUpdate);
		release.put("exitOld", exitOld);
	}

	/** result 0 (up to date) until a release is published: that is the one the app doesn't have. */
	private static synchronized Object checkUpdate(Map<String, String> p) {
		if (release == null) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(release.getBooleanValue("exitOld") ? 2 : 1);
		answer.put("enforce_update", release.getIntValue("enforce_update"));
		answer.put("description", release.getString("description"));
		answer.put("dl_url", Backend.baseUrl() + "/index.php/system/app/paobuzhinan.apk");
		return answer;
	}

	/** The published package (a stand-in: text naming the release, no real apk). */
	private static synchronized Object download(Map<String, String> p) {
		if (release == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder("paobuzhinan " + release.getString("version") + "\n");
		while (sb.length() < 4096) {
			sb.append(release.getString("description")).append('\n');
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- feedback

	/** A new feedback: content, phone, the uploaded photos as its images. */
	private static synchronized Object addFeedback(Map<String, String> p) {
		String content = p.get("content");
		if (content == null || content.trim().isEmpty()) {
			return Backend.result(0);
		}
		JSONObject feedback = new JSONObject(true);
		feedback.put("uf_id", nextFeedbackId++);
		feedback.put("uid", p.get("uid"));
		feedback.put("content", content);
		feedback.put("phone", p.get("phone") == null ? "" : p.get("phone"));
		feedback.put("images", p.get("files") == null ? "" : p.get("files"));
		feedback.put("ctime", System.currentTimeMillis() / 1000);
		feedback.put("replies", new JSONArray());
		feedbacks.add(feedback);
		return Backend.result(1);
	}

	/** The feedbacks, newest first, rows from start; result 0 when the page is empty. */
	private static synchronized Object feedbackList(Map<String, String> p) {
		int start = parse(p.get("start"), 0);
		int rows = parse(p.get("rows"), 10);
		JSONArray list = new JSONArray();
		for (int i = feedbacks.size() - 1 - start; i >= 0 && list.size() < rows; i--) {
			list.add(summary(feedbacks.get(i)));
		}
		JSONObject answer = Backend.result(list.isEmpty() ? 0 : 1);
		answer.put("list", list);
		return answer;
	}

	private static synchronized Object feedbackDetail(Map<String, String> p) {
		JSONObject feedback = feedback(p.get("uf_id"));
		if (feedback == null) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(1);
		answer.put("feedback", summary(feedback));
		answer.put("reply", feedback.getJSONArray("replies"));
		return answer;
	}

	/** A reply from the app comes from the feedback's own user. */
	private static synchronized Object feedbackReply(Map<String, String> p) {
		JSONObject feedback = feedback(p.get("uf_id"));
		String content = p.get("content");
		if (feedback == null || content == null || content.trim().isEmpty()) {
			return Backend.result(0);
		}
		addReply(feedback, feedback.getString("uid"), content);
		return Backend.result(1);
	}

	/** The service's answer to a feedback (uid "0"), as the staff would send it. */
	public static synchronized boolean officialReply(int ufId, String content) {
		JSONObject feedback = feedback(String.valueOf(ufId));
		if (feedback == null) {
			return false;
		}
		addReply(feedback, "0", content);
		return true;
	}

	private static void addReply(JSONObject feedback, String uid, String content) {
		JSONObject reply = new JSONObject(true);
		reply.put("uf_id", feedback.getIntValue("uf_id"));
		reply.put("uid", uid);
		reply.put("content", content);
		reply.put("ctime", System.currentTimeMillis() / 1000);
		feedback.getJSONArray("replies").add(reply);
	}

	private static JSONObject feedback(String ufId) {
		for (JSONObject feedback : feedbacks) {
			if (String.valueOf(feedback.getIntValue("uf_id")).equals(ufId)) {
				return feedback;
			}
		}
		return null;
	}

	private static JSONObject summary(JSONObject feedback) {
		JSONObject one = new JSONObject(true);
		for (String key : new String[] { "uf_id", "uid", "content", "phone", "images", "ctime" }) {
			one.put(key, feedback.get(key));
		}
		one.put("reply_count", feedback.getJSONArray("replies").size());
		return one;
	}

	private static int parse(String text, int def) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return def;
		}
	}
}
