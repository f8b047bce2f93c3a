// Stand-in: the race and shop pages of the backend replacement (see Backend). Payment itself is
// the billing services' (not rebuilt): the pages hand the app its pay data, and an order or a paid
// race stays unpaid unless a billing service notified the backend, which never happens here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Races (CompetitionMainPageActivity's pages, getUserRaces) and the shop (ShoppingActivity's pages).
 * The pages link to pay/alipay?data= and pay/weixinPay?data= with the order AES-encoded as the app
 * decodes it; a race page's data= carries its share content.
 */
public class PayApi {
	private static final long DAY = 24 * 3600 * 1000L;

	/** raceId -> race: id, name, image, amount (yuan), apply_count, apply/start/end times (ms) */
	static Map<Integer, JSONObject> races;
	/** raceId -> uids applied */
	static Map<Integer, Set<String>> applicants;
	/** productId -> product: id, name, price */
	static Map<Integer, JSONObject> products;
	/** trade no -> order: out_trade_no, uid, subject, total_fee, paid */
	static Map<String, JSONObject> orders;
	private static AtomicInteger nextOrder;

	static void register() {
		races = new ConcurrentHashMap<Integer, JSONObject>();
		applicants = new ConcurrentHashMap<Integer, Set<String>>();
		products = new ConcurrentHashMap<Integer, JSONObject>();
		orders = new ConcurrentHashMap<String, JSONObject>();
		nextOrder = new AtomicInteger(1);
		long now = System.currentTimeMillis();
		addRace(1, "城市夜跑 5 公里", 0, now - DAY, now + 7 * DAY, now + 8 * DAY, now + 9 * DAY);
		addRace(2, "线上半程马拉松", 50, now - DAY, now + 14 * DAY, now + 15 * DAY, now + 30 * DAY);
		addProduct(1, "运动手环", "199.00");
		addProduct(2, "跑步腰包", "39.00");
		Backend.route("/app/index", PayApi::raceList);
		Backend.route("/app/race", PayApi::raceDetail);
		Backend.route("/app/apply", PayApi::apply);
		Backend.route("/app/payResult", PayApi::racePayResult);
		Backend.route("/index.php/sport/races/getUserRaces", PayApi::getUserRaces);
		Backend.route("/index.php/pbl/shop/index", PayApi::shop);
		Backend.route("/index.php/pbl/shop/order", PayApi::shopOrder);
		Backend.route("/index.php/pay/payResult", PayApi::shopPayResult);
	}

	private static void addRace(int id, String name, int amount, long applyStart, long applyEnd, long start, long end) {
		JSONObject race = new JSONObject(true);
		race.put("id", id);
		race.put("name", name);
		race.put("image", "/upload/race" + id + ".png");
		race.put("amount", amount);
		race.put("apply_start_time", applyStart);
		race.put("apply_end_time", applyEnd);
		race.put("start_time", start);
		race.put("end_time", end);
		races.put(id, race);
		applicants.put(id, ConcurrentHashMap.newKeySet());
	}

	private static void addProduct(int id, String name, String price) {
		JSONObject product = new JSONObject(true);
		product.put("id", id);
		product.put("name", name);
		product.put("price", price);
		products.put(id, product);
	}

	private static JSONObject race(int id) {
		JSONObject race = new JSONObject(true);
		race.putAll(races.get(id));
		race.put("apply_count", applicants.get(id).size());
		return race;
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String link(String href, String text) {
		return "<p><a href=\"" + href + "\">" + text + "</a></p>";
	}

	private static String data(JSONObject json) throws Exception {
		return URLEncoder.encode(Backend.encode(json.toJSONString()), "UTF-8");
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/** Pay links for an order; success/fail pages are given for the race pages (relative to their host). */
	private static String payLinks(JSONObject order, String success, String fail) throws Exception {
		JSONObject ali = new JSONObject(true);
		ali.put("out_trade_no", order.getString("out_trade_no"));
		ali.put("subject", order.getString("subject"));
		ali.put("body", order.getString("subject"));
		ali.put("total_fee", order.getString("total_fee"));
		ali.put("notify_url", Backend.baseUrl() + "/index.php/pay/alipayCallback");
		JSONObject wx = new JSONObject(true);
		wx.putAll(ali);
		// The prepay id is built here from the trade number, while WeChat Pay issues a real
		// prepay_id only from its unified-order call, so WeChat has no record of this one.
		String prepayId = "wx" + order.getString("out_trade_no");
		wx.put("prepay_id", prepayId);
		if (success != null) {
			ali.put("success_url", success);
			ali.put("fail_url", fail);
			wx.clear();
			wx.put("appid", "wx-standin");
			wx.put("mch_id", "mch-standin");
			wx.put("nonce_str", order.getString("out_trade_no"));
			wx.put("prepay_id", prepayId);
			wx.put("packageValue", "Sign=WXPay");
			wx.put("timestamp", System.currentTimeMillis() / 1000);
			// The sign is the uppercase MD5 hex of this object's JSON text, not WeChat Pay's
			// signature, which is an MD5 over the sorted key=value pairs joined by & with the
			// merchant key appended.
			wx.put("sign", md5(wx.toJSONString()));
			wx.put("success_url", success);
			wx.put("fail_url", fail);
		}
		return link(Backend.baseUrl() + "/pay/alipay?data=" + data(ali), "支付宝支付 " + order.getString("total_fee") + " 元")
				+ link(Backend.baseUrl() + "/pay/weixinPay?data=" + data(wx), "微信支付 " + order.getString("total_fee") + " 元");
	}

	private static JSONObject newOrder(String uid, String subject, String fee) {
		JSONObject order = new JSONObject(true);
		order.put("out_trade_no", String.format("T%08d", nextOrder.getAndIncrement()));
		order.put("uid", uid);
		order.put("subject", subject);
		order.put("total_fee", fee);
		order.put("paid", 0);
		orders.put(order.getString("out_trade_no"), order);
		return order;
	}

	/** Every race, with the user's own marked and listed first. */
	private static Object raceList(Map<String, String> p) throws Exception {
		String uid = p.get("uid");
		StringBuilder mine = new StringBuilder();
		StringBuilder all = new StringBuilder();
		for (Integer id : races.keySet()) {
			JSONObject race = race(id);
			String text = race.getString("name") + "（报名费 " + race.getIntValue("amount") + " 元，已报名 " + race.getIntValue("apply_count") + " 人）";
			String href = Backend.baseUrl() + "/app/race?uid=" + uid + "&data=" + data(share(race));
			if (applicants.get(id).contains(String.valueOf(uid))) {
				mine.append("<li class=\"my-race\">").append(race.getString("name")).append("</li>");
			}
			all.append(link(href, text));
		}
		return page("赛事", "<h4>我的赛事</h4><ul>" + mine + "</ul><h4>全部赛事</h4>" + all);
	}

	private static JSONObject share(JSONObject race) {
		JSONObject share = new JSONObject(true);
		share.put("raceId", race.getIntValue("id"));
		share.put("title", race.getString("name"));
		share.put("content", race.getString("name") + "，一起来跑！");
		share.put("image", Backend.baseUrl() + race.getString("image"));
		return share;
	}

	/** A race's page (its data= holds the share content, decoded into the params): apply link unless applied. */
	private static Object raceDetail(Map<String, String> p) throws Exception {
		int id = Integer.parseInt(p.get("raceId"));
		JSONObject race = race(id);
		String uid = p.get("uid");
		String body = applicants.get(id).contains(String.valueOf(uid)) ? "<p>已报名</p>"
				: link(Backend.baseUrl() + "/app/apply?raceId=" + id + "&uid=" + uid + "&type=1", "报名");
		return page(race.getString("name"), body);
	}

	/** A free race takes the user at once; a paid one gives the pay links of a new order. */
	private static Object apply(Map<String, String> p) throws Exception {
		int id = Integer.parseInt(p.get("raceId"));
		String uid = p.get("uid");
		JSONObject race = race(id);
		if (AccountApi.user(uid) == null) {
			return page("报名失败", "<p>请先登录</p>");
		}
		if (race.getIntValue("amount") == 0) {
			applicants.get(id).add(uid);
			return page("报名成功", "<p>" + race.getString("name") + "</p>");
		}
		JSONObject order = newOrder(uid, race.getString("name") + " 报名费", race.getIntValue("amount") + ".00");
		order.put("raceId", id);
		String result = "app/payResult?raceId=" + id + "&uid=" + uid + "&out_trade_no=" + order.getString("out_trade_no");
		return page("报名：" + race.getString("name"), payLinks(order, result + "&result=1", result + "&result=0"));
	}

	private static Object racePayResult(Map<String, String> p) {
		JSONObject order = orders.get(String.valueOf(p.get("out_trade_no")));
		boolean paid = order != null && order.getIntValue("paid") == 1;
		return page(paid ? "报名成功" : "未支付，报名未完成", "<p>" + (order == null ? "" : order.getString("subject")) + "</p>");
	}

	private static Object getUserRaces(Map<String, String> p) {
		String uid = p.get("uid");
		if (AccountApi.user(uid) == null) {
			return Backend.result(0);
		}
		JSONArray list = new JSONArray();
		for (Integer id : races.keySet()) {
			if (applicants.get(id).contains(uid)) {
				list.add(race(id));
			}
		}
		JSONObject answer = Backend.result(1);
		answer.put("races", list);
		return answer;
	}

	/** The products, and the user's points. */
	private static Object shop(Map<String, String> p) {
		String uid = p.get("uid");
		JSONObject user = AccountApi.user(uid);
		StringBuilder body = new StringBuilder();
		body.append("<p>").append(user == null ? "未登录" : user.getString("nickname") + " 的积分：" + user.getIntValue("integral")).append("</p>");
		for (JSONObject product : products.values()) {
			body.append(link(Backend.baseUrl() + "/index.php/pbl/shop/order?productId=" + product.getIntValue("id") + "&uid=" + uid,
					product.getString("name") + " " + product.getString("price") + " 元"));
		}
		return page("积分商城", body.toString());
	}

	private static Object shopOrder(Map<String, String> p) throws Exception {
		JSONObject product = products.get(Integer.parseInt(p.get("productId")));
		if (AccountApi.user(p.get("uid")) == null) {
			return page("下单失败", "<p>请先登录</p>");
		}
		JSONObject order = newOrder(p.get("uid"), product.getString("name"), product.getString("price"));
		return page("订单 " + order.getString("out_trade_no"), payLinks(order, null, null));
	}

	private static Object shopPayResult(Map<String, String> p) {
		JSONObject order = orders.get(String.valueOf(p.get("out_trade_no")));
		boolean paid = order != null && order.getIntValue("paid") == 1;
		return page(paid ? "支付成功" : "订单未支付", "<p>" + (order == null ? "" : order.getString("subject")) + "</p>");
	}
}
