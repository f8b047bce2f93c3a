// Stand-in: the account endpoints of the backend replacement (see Backend).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Accounts: verification codes (printed on the console, where the real service would send an SMS),
 * register, login, third-party login, password recovery and change, the user's profile.
 * Result codes are those the app's screens switch on.
 */
public class AccountApi {
	private static final String USER = "/index.php/user/user/";
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	private static final SecureRandom random = new SecureRandom();

	/** uid -> profile (the fields UserInfoDbHelper reads) */
	static Map<String, JSONObject> users;
	static Map<String, String> passwords;
	static Map<String, String> uidsByPhone;
	static Map<String, String> uidsByThirdId;
	static Map<String, String> vcodes;
	/** Not reset by register(): a uid is never given twice in one run, as on a real server. */
	private static int nextUid = 10000;

	static void register() {
		users = new ConcurrentHashMap<String, JSONObject>();
		passwords = new ConcurrentHashMap<String, String>();
		uidsByPhone = new ConcurrentHashMap<String, String>();
		uidsByThirdId = new ConcurrentHashMap<String, String>();
		vcodes = new ConcurrentHashMap<String, String>();
		Backend.route(USER + "getVCode", AccountApi::getVCode);
		Backend.route(USER + "checkVCode", AccountApi::checkVCode);
		Backend.route(USER + "register", AccountApi::registerUser);
		Backend.route(USER + "login", AccountApi::login);
		Backend.route(USER + "thirdLogin", AccountApi::thirdLogin);
		Backend.route(USER + "getBackPwd", AccountApi::getBackPwd);
		Backend.route(USER + "resetPwd", AccountApi::resetPwd);
		Backend.route(USER + "getMyInfo", AccountApi::getMyInfo);
		Backend.route(USER + "updateUserInfo", AccountApi::updateUserInfo);
		Backend.route("/sns/oauth2/access_token", AccountApi::wxAccessToken);
		Backend.route("/sns/userinfo", AccountApi::wxUserInfo);
	}

	/** The profile of a user, or null: for other areas. */
	public static JSONObject user(String uid) {
		return uid == null ? null : users.get(uid);
	}

	/** The code last sent to a phone: the text message its owner reads. */
	public static String sentVCode(String phone) {
		return vcodes.get(phone);
	}

	/**
	 * type 2 (find password) wants a registered phone, the others (register, bind) a free one (-30
	 * if not); -20 for a malformed phone.
	 */
	private static Object getVCode(Map<String, String> p) {
		String phone = p.get("telphone");
		if (phone == null || !PHONE.matcher(phone).matches()) {
			return Backend.result(-20);
		}
		boolean registered = uidsByPhone.containsKey(phone);
		if ("2".equals(p.get("type")) != registered) {
			return Backend.result(-30);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		vcodes.put(phone, code);
		System.out.println("[backend] verification code for " + phone + ": " + code);
		return Backend.result(1);
	}

	private static boolean vcodeRight(String phone, String vcode) {
		return phone != null && vcode != null && vcode.equals(vcodes.get(phone));
	}

	private static Object checkVCode(Map<String, String> p) {
		return Backend.result(vcodeRight(p.get("telphone"), p.get("vcode")) ? 1 : -20);
	}

	/** -20: malformed phone; -40: phone taken; -30: wrong code; -10: password under 6. */
	private static Object registerUser(Map<String, String> p) {
		String phone = p.get("username");
		String password = p.get("password");
		if (phone == null || !PHONE.matcher(phone).matches()) {
			return Backend.result(-20);
		}
		if (uidsByPhone.containsKey(phone)) {
			return Backend.result(-40);
		}
		if (!vcodeRight(phone, p.get("vcode"))) {
			return Backend.result(-30);
		}
		if (password == null || password.length() < 6) {
			return Backend.result(-10);
		}
		vcodes.remove(phone);
		JSONObject user = newUser();
		user.put("phone", phone);
		uidsByPhone.put(phone, user.getString("uid"));
		passwords.put(user.getString("uid"), password);
		return answer(user);
	}

	/** -20: no such phone; 0: wrong password. */
	private static Object login(Map<String, String> p) {
		String uid = uidsByPhone.get(String.valueOf(p.get("username")));
		if (uid == null) {
			return Backend.result(-20);
		}
		if (!passwords.get(uid).equals(p.get("password"))) {
			return Backend.result(0);
		}
		JSONObject answer = answer(users.get(uid));
		answer.put("userToken", newToken(uid));
		return answer;
	}

	/** type 1 QQ, 2 WeChat, 3 Sina; thirdId is the openid. A first login makes the user (newUser 1). */
	private static synchronized Object thirdLogin(Map<String, String> p) {
		String type = p.get("type");
		String thirdId = p.get("thirdId");
		if (type == null || !type.matches("[123]") || thirdId == null || thirdId.isEmpty()) {
			return Backend.result(-10);
		}
		String key = type + ":" + thirdId;
		String uid = uidsByThirdId.get(key);
		int newUser = 0;
		if (uid == null) {
			JSONObject user = newUser();
			uid = user.getString("uid");
			user.put("nickname", p.get("nickname"));
			user.put(SettingApi.THIRD_IDS[Integer.parseInt(type) - 1], thirdId);
			user.put(SettingApi.THIRD_NAMES[Integer.parseInt(type) - 1], p.get("nickname"));
			uidsByThirdId.put(key, uid);
			newUser = 1;
		}
		JSONObject answer = answer(users.get(uid));
		answer.put("userToken", newToken(uid));
		answer.put("newUser", newUser);
		return answer;
	}

	/** -2: phone not registered; -3: wrong code. */
	private static Object getBackPwd(Map<String, String> p) {
		String phone = p.get("telphone");
		String uid = phone == null ? null : uidsByPhone.get(phone);
		if (uid == null) {
			return Backend.result(-2);
		}
		if (!vcodeRight(phone, p.get("vcode"))) {
			return Backend.result(-3);
		}
		String pwd = p.get("pwd");
		if (pwd == null || pwd.length() < 6) {
			return Backend.result(0);
		}
		vcodes.remove(phone);
		passwords.put(uid, pwd);
		return Backend.result(1);
	}

	/** -1: old password wrong. */
	private static Object resetPwd(Map<String, String> p) {
		String uid = p.get("uid");
		if (!users.containsKey(String.valueOf(uid))) {
			return Backend.result(0);
		}
		if (!String.valueOf(passwords.get(uid)).equals(p.get("old_pwd"))) {
			return Backend.result(-1);
		}
		String pwd = p.get("new_pwd");
		if (pwd == null || pwd.length() < 6) {
			return Backend.result(0);
		}
		passwords.put(uid, pwd);
		return Backend.result(1);
	}

	private static Object getMyInfo(Map<String, String> p) {
		JSONObject user = user(p.get("uid"));
		return user == null ? Backend.result(0) : answer(user);
	}

	/** Sets the profile fields sent; an uploaded file becomes the head image. */
	private static Object updateUserInfo(Map<String, String> p) {
		JSONObject user = user(p.get("uid"));
		if (user == null) {
			return Backend.result(0);
		}
		for (Map.Entry<String, String> field : p.entrySet()) {
			String key = field.getKey();
			if (!key.equals("uid") && !key.equals("files") && !key.equals("userToken") && !key.endsWith("ThirdId")) {
				user.put(key, field.getValue());
			}
		}
		if (p.get("files") != null) {
			user.put("image", p.get("files").split(",")[0]);
		}
		return answer(user);
	}

	private static synchronized JSONObject newUser() {
		String uid = String.valueOf(nextUid++);
		JSONObject user = new JSONObject(true);
		user.put("uid", uid);
		user.put("userToken", newToken(uid));
		users.put(uid, user);
		return user;
	}

	private static String newToken(String uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		JSONObject user = users.get(uid);
		if (user != null) {
			user.put("userToken", token);
		}
		return token;
	}

	/**
	 * result 1 with the profile at the top level, as UserInfo.updateUserInfo reads it, with the
	 * sport totals of the runs held.
	 */
	static JSONObject answer(JSONObject user) {
		JSONObject answer = Backend.result(1);
		answer.putAll(user);
		answer.putAll(SportDataApi.totals(user.getString("uid")));
		return answer;
	}

	/**
	 * Stand-in for WeChat's sign-in server (api.weixin.qq.com), which can't be had: the code the
	 * WeChat stand-in hands out is the account name, its openid is "wx_" + name.
	 */
	private static Object wxAccessToken(Map<String, String> p) {
		String code = p.get("code");
		if (code == null || code.isEmpty()) {
			JSONObject error = new JSONObject(true);
			error.put("errcode", 40029);
			error.put("errmsg", "invalid code");
			return error;
		}
		JSONObject token = new JSONObject(true);
		token.put("access_token", "wxat_" + code);
		token.put("expires_in", 7200);
		token.put("refresh_token", "wxrt_" + code);
		token.put("openid", "wx_" + code);
		token.put("scope", "snsapi_userinfo");
		return token;
	}

	/** The WeChat profile of the openid that the access token was given for. */
	private static Object wxUserInfo(Map<String, String> p) {
		String token = String.valueOf(p.get("access_token"));
		String openid = String.valueOf(p.get("openid"));
		if (!token.startsWith("wxat_") || !openid.equals("wx_" + token.substring(5))) {
			JSONObject error = new JSONObject(true);
			error.put("errcode", 40001);
			error.put("errmsg", "invalid credential");
			return error;
		}
		JSONObject info = new JSONObject(true);
		info.put("openid", openid);
		info.put("nickname", token.substring(5));
		// WXHelper reads these too: here, as for a WeChat profile that has not set them
		info.put("sex", 0);
		info.put("province", "");
		info.put("city", "");
		info.put("headimgurl", "http://wx.qlogo.cn/mmopen/" + openid + "/132");
		info.put("unionid", "wxu_" + token.substring(5));
		return info;
	}
}
