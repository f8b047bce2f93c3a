// Stand-in: the system endpoints of the backend replacement (see Backend).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app configuration fetched at start (SysConfigNetHelper), kept here and changeable with
 * {@link #config()}; the receipts of push messages (NetCommonUtils.receiveMsg), as "uid:id".
 */
public class SystemApi {
	private static JSONObject config;
	static Set<String> receipts;

	static void register() {
		config = new JSONObject(true);
		config.put("denyAppVersion", "");
		config.put("appleStoreReviewVersion", "");
		config.put("isShowShop", 1);
		config.put("recommendBuyUrl", "");
		config.put("isShowIntegral", 1);
		config.put("isShowRace", 1);
		receipts = ConcurrentHashMap.newKeySet();
		Backend.route("/index.php/system/appconfig/conf", SystemApi::conf);
		Backend.route("/index.php/system/msg/receiveMsg", SystemApi::receiveMsg);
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

	private static Object receiveMsg(Map<String, String> params) {
		if (params.get("id") == null) {
			return Backend.result(0);
		}
		receipts.add(params.get("uid") + ":" + params.get("id"));
		return Backend.result(1);
	}
}
