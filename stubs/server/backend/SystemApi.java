// Stand-in: the system endpoints of the backend replacement (see Backend).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The app configuration fetched at start (SysConfigNetHelper): kept here and changeable with
 * {@link #config()}.
 */
public class SystemApi {
	private static JSONObject config;

	static void register() {
		config = new JSONObject(true);
		config.put("denyAppVersion", "");
		config.put("appleStoreReviewVersion", "");
		config.put("isShowShop", 1);
		config.put("recommendBuyUrl", "");
		config.put("isShowIntegral", 1);
		config.put("isShowRace", 1);
		Backend.route("/index.php/system/appconfig/conf", SystemApi::conf);
	}

	/** The configuration served (a live object: set a field to change the answer). */
	public static JSONObject config() {
		return config;
	}

	private static Object conf(Map<String, String> params) {
		JSONObject answer = Backend.result(1);
		answer.putAll(config);
		return answer;
	}
}
