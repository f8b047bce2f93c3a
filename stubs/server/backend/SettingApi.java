// Stand-in: the account-security endpoints of the backend replacement (see Backend): the settings'
// account screen binds and changes the phone, binds and unbinds third-party accounts.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Works on AccountApi's users. Result codes are those the settings screens switch on.
 */
public class SettingApi {
	private static final String USER = "/index.php/user/user/";
	/** type 1 QQ, 2 WeChat, 3 Sina: the profile fields of the id and of the shown name */
	static final String[] THIRD_IDS = {"qqThirdId", "weixinThirdId", "weiboThirdId"};
	static final String[] THIRD_NAMES = {"qq", "weixin", "weibo"};

	static void register() {
		Backend.route(USER + "bindingPhone", SettingApi::bindingPhone);
		Backend.route(USER + "binding", SettingApi::binding);
		Backend.route(USER + "unBinding", SettingApi::unBinding);
		Backend.route(USER + "checkPwd", SettingApi::checkPwd);
	}

	/**
	 * Binds a phone (with a password of at least 6) or, with oldPhone, moves the user to a new one.
	 * -20: wrong code; -30: the phone belongs to another user; 0: no user or short password.
	 */
	private static Object bindingPhone(Map<String, String> p) {
		String uid = p.get("uid");
		JSONObject user = AccountApi.user(uid);
		String phone = p.get("phone");
		if (user == null || phone == null) {
			return Backend.result(0);
		}
		if (!String.valueOf(p.get("vcode")).equals(AccountApi.vcodes.get(phone))) {
			return Backend.result(-20);
		}
		String owner = AccountApi.uidsByPhone.get(phone);
		if (owner != null && !owner.equals(uid)) {
			return Backend.result(-30);
		}
		String oldPhone = user.getString("phone");
		if (oldPhone == null || oldPhone.isEmpty()) {
			String password = p.get("password");
			if (password == null || password.length() < 6) {
				return Backend.result(0);
			}
			AccountApi.passwords.put(uid, password);
		} else {
			AccountApi.uidsByPhone.remove(oldPhone);
		}
		AccountApi.vcodes.remove(phone);
		AccountApi.uidsByPhone.put(phone, uid);
		user.put("phone", phone);
		return Backend.result(1);
	}

	/** -20: already bound to this user; 0: bound to another user or a bad type. */
	private static Object binding(Map<String, String> p) {
		String uid = p.get("uid");
		JSONObject user = AccountApi.user(uid);
		int type = type(p);
		String thirdId = p.get("thirdId");
		if (user == null || type == 0 || thirdId == null || thirdId.isEmpty()) {
			return Backend.result(0);
		}
		String key = type + ":" + thirdId;
		String owner = AccountApi.uidsByThirdId.get(key);
		if (uid.equals(owner)) {
			return Backend.result(-20);
		}
		if (owner != null) {
			return Backend.result(0);
		}
		AccountApi.uidsByThirdId.put(key, uid);
		user.put(THIRD_IDS[type - 1], thirdId);
		user.put(THIRD_NAMES[type - 1], p.get("nickname"));
		return Backend.result(1);
	}

	/** -20: this account is not bound to the user. */
	private static Object unBinding(Map<String, String> p) {
		String uid = p.get("uid");
		JSONObject user = AccountApi.user(uid);
		int type = type(p);
		if (user == null || type == 0) {
			return Backend.result(-20);
		}
		String thirdId = user.getString(THIRD_IDS[type - 1]);
		if (thirdId == null || !uid.equals(AccountApi.uidsByThirdId.get(type + ":" + thirdId))) {
			return Backend.result(-20);
		}
		AccountApi.uidsByThirdId.remove(type + ":" + thirdId);
		user.remove(THIRD_IDS[type - 1]);
		user.remove(THIRD_NAMES[type - 1]);
		return Backend.result(1);
	}

	/** 1: the password is the user's; 0: it is not. */
	private static Object checkPwd(Map<String, String> p) {
		String uid = p.get("uid");
		boolean right = AccountApi.user(uid) != null && String.valueOf(AccountApi.passwords.get(uid)).equals(p.get("password"));
		return Backend.result(right ? 1 : 0);
	}

	private static int type(Map<String, String> p) {
		String type = p.get("type");
		return type != null && type.matches("[123]") ? Integer.parseInt(type) : 0;
	}
}
