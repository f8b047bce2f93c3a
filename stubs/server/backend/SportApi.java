// Stand-in: the sport endpoints of the backend replacement (see Backend).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A user's custom goals (setUserCustomSport, delUserCustomSport, getUserCustomSport): type 1 a
 * distance in metres, 2 a duration in seconds, 3 a heart-rate range (minHR, maxHR). Setting one
 * that is already there adds nothing; type 0 reads all of the user's goals.
 */
public class SportApi {
	private static final String BASE = "/index.php/sport/sports/";
	private static List<JSONObject> customs;
	private static int nextId;

	static void register() {
		customs = new ArrayList<JSONObject>();
		nextId = 1;
		Backend.route(BASE + "setUserCustomSport", SportApi::setCustom);
		Backend.route(BASE + "delUserCustomSport", SportApi::delCustom);
		Backend.route(BASE + "getUserCustomSport", SportApi::getCustom);
	}

	/** The goals stored for a user. */
	public static synchronized List<JSONObject> customs(String uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject custom : customs) {
			if (custom.getString("uid").equals(uid)) list.add(custom);
		}
		return list;
	}

	private static JSONObject goal(Map<String, String> p) {
		JSONObject goal = new JSONObject();
		goal.put("uid", p.get("uid"));
		goal.put("type", Integer.parseInt(p.get("type")));
		goal.put("distance", number(p.get("distance")));
		goal.put("duration", number(p.get("duration")));
		goal.put("min_hr", number(p.get("minHR")));
		goal.put("max_hr", number(p.get("maxHR")));
		return goal;
	}

	private static int number(String value) {
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	private static JSONObject find(JSONObject goal) {
		for (JSONObject custom : customs) {
			if (custom.getString("uid").equals(goal.getString("uid")) && custom.getIntValue("type") == goal.getIntValue("type")
					&& custom.getIntValue("distance") == goal.getIntValue("distance")
					&& custom.getIntValue("duration") == goal.getIntValue("duration")
					&& custom.getIntValue("min_hr") == goal.getIntValue("min_hr")
					&& custom.getIntValue("max_hr") == goal.getIntValue("max_hr")) return custom;
		}
		return null;
	}

	private static synchronized Object setCustom(Map<String, String> p) {
		JSONObject goal = goal(p);
		if (find(goal) == null) {
			goal.put("id", nextId++);
			goal.put("ctime", System.currentTimeMillis() / 1000);
			customs.add(goal);
		}
		return Backend.result(1);
	}

	private static synchronized Object delCustom(Map<String, String> p) {
		JSONObject custom = find(goal(p));
		if (custom == null) return Backend.result(0);
		customs.remove(custom);
		return Backend.result(1);
	}

	private static synchronized Object getCustom(Map<String, String> p) {
		JSONObject answer = Backend.result(1);
		answer.put("custom", new JSONArray(new ArrayList<Object>(customs(p.get("uid")))));
		return answer;
	}
}
