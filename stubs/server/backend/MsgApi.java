// Stand-in: the message endpoints of the backend replacement (see Backend). The push channel can't
// be had, so messages for a user wait here until the app fetches them as offline messages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages per user, in the order sent; a fetch hands them over once.
 */
public class MsgApi {
	private static Map<String, List<JSONObject>> waiting;
	private static int nextId;

	static void register() {
		waiting = new ConcurrentHashMap<String, List<JSONObject>>();
		nextId = 1;
		Backend.route("/index.php/pbl/msg/getOfflineMsg", MsgApi::getOfflineMsg);
	}

	/**
	 * Leaves a message for user uid, as the server's push would send it (systype as in the app's
	 * PushType, content shown in the message centre). Returns the message, which waits until fetched.
	 */
	public static synchronized JSONObject send(String uid, String systype, String content, int operateId, String extdata) {
		JSONObject msg = new JSONObject(true);
		int id = nextId++;
		msg.put("id", id);
		msg.put("tid", uid);
		msg.put("systype", systype);
		msg.put("content", content);
		msg.put("operate_id", operateId);
		msg.put("extdata", extdata);
		msg.put("time", System.currentTimeMillis() / 1000);
		waiting.computeIfAbsent(uid, k -> new ArrayList<JSONObject>()).add(msg);
		return msg;
	}

	private static synchronized Object getOfflineMsg(Map<String, String> p) {
		List<JSONObject> msgs = waiting.remove(String.valueOf(p.get("uid")));
		JSONObject answer = Backend.result(1);
		answer.put("json", new JSONArray(msgs == null ? new ArrayList<Object>() : new ArrayList<Object>(msgs)));
		return answer;
	}
}
