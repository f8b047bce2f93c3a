// Stand-in: the news endpoints of the backend replacement (see Backend): nav tabs, article lists,
// article details and pages, praise.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Navs and articles are added with {@link #addNav} and {@link #addNews}; lists are newest first,
 * ten a page; an article's praise count is the number of users who praised it, its browse count
 * the number of times its detail was read.
 */
public class NewsApi {
	private static final String NEWS = "/index.php/news/news/";
	private static final int PAGE_SIZE = 10;

	private static List<JSONObject> navs;
	private static List<JSONObject> articles;
	private static Map<String, Set<String>> praises;
	private static int nextId;

	static void register() {
		navs = new ArrayList<JSONObject>();
		articles = new ArrayList<JSONObject>();
		praises = new ConcurrentHashMap<String, Set<String>>();
		nextId = 1;
		Backend.route(NEWS + "getNavs", NewsApi::getNavs);
		Backend.route(NEWS + "getNewsList", NewsApi::getNewsList);
		Backend.route(NEWS + "getDetail", NewsApi::getDetail);
		Backend.route(NEWS + "praise", NewsApi::praise);
	}

	/** Adds a nav tab; the app shows the first one (id "0") as its recommended tab. */
	public static synchronized void addNav(String id, String name) {
		JSONObject nav = new JSONObject(true);
		nav.put("id", id);
		nav.put("name", name);
		navs.add(nav);
	}

	/** Adds an article to a nav; with an image it also joins the nav's banner. Returns its id. */
	public static synchronized String addNews(String navId, String title, String content, String image) {
		JSONObject news = new JSONObject(true);
		String id = String.valueOf(nextId++);
		news.put("id", id);
		news.put("tid", navId);
		news.put("title", title);
		news.put("content", content);
		news.put("image", image);
		news.put("browse_count", 0);
		articles.add(0, news);
		Backend.route(NEWS + "show/" + id, p -> show(id));
		return id;
	}

	private static synchronized Object getNavs(Map<String, String> p) {
		JSONObject answer = Backend.result(1);
		answer.put("json", new JSONArray(new ArrayList<Object>(navs)));
		return answer;
	}

	private static synchronized Object getNewsList(Map<String, String> p) {
		String navId = String.valueOf(p.get("tid"));
		int page = p.get("page") == null ? 0 : Integer.parseInt(p.get("page"));
		List<JSONObject> ofNav = new ArrayList<JSONObject>();
		JSONArray top = new JSONArray();
		for (JSONObject news : articles) {
			if (navId.equals(news.getString("tid"))) {
				ofNav.add(news);
				if (news.getString("image") != null && top.size() < 3) {
					JSONObject banner = new JSONObject(true);
					banner.put("nid", news.getString("id"));
					banner.put("image", news.getString("image"));
					top.add(banner);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int i = page * PAGE_SIZE; i < Math.min(ofNav.size(), (page + 1) * PAGE_SIZE); i++) {
			list.add(item(ofNav.get(i)));
		}
		JSONObject answer = Backend.result(1);
		if (page == 0) {
			answer.put("top", top);
		}
		answer.put("json", list);
		return answer;
	}

	private static synchronized Object getDetail(Map<String, String> p) {
		JSONObject news = find(p.get("nid"));
		if (news == null) {
			return Backend.result(0);
		}
		news.put("browse_count", news.getIntValue("browse_count") + 1);
		JSONObject answer = Backend.result(1);
		answer.putAll(item(news));
		answer.put("content", news.getString("content"));
		return answer;
	}

	/** -30: this user praised it already (counted once). */
	private static synchronized Object praise(Map<String, String> p) {
		JSONObject news = find(p.get("nid"));
		if (news == null) {
			return Backend.result(0);
		}
		Set<String> users = praises.computeIfAbsent(news.getString("id"), k -> ConcurrentHashMap.newKeySet());
		return Backend.result(users.add(String.valueOf(p.get("uid"))) ? 1 : -30);
	}

	/** The article's page, at show/id: WebDetailActivity appends its own query to the URL. */
	private static synchronized Object show(String id) {
		JSONObject news = find(id);
		return "<html><body><h3>" + news.getString("title") + "</h3><p>" + news.getString("content") + "</p></body></html>";
	}

	private static JSONObject item(JSONObject news) {
		JSONObject item = new JSONObject(true);
		String id = news.getString("id");
		item.put("id", id);
		item.put("title", news.getString("title"));
		item.put("type", navName(news.getString("tid")));
		item.put("url", Backend.baseUrl() + NEWS + "show/" + id);
		item.put("image", news.getString("image"));
		item.put("praise_count", praises.containsKey(id) ? praises.get(id).size() : 0);
		item.put("browse_count", news.getIntValue("browse_count"));
		return item;
	}

	private static String navName(String navId) {
		for (JSONObject nav : navs) {
			if (nav.getString("id").equals(navId)) {
				return nav.getString("name");
			}
		}
		return "";
	}

	private static JSONObject find(String id) {
		for (JSONObject news : articles) {
			if (news.getString("id").equals(id)) {
				return news;
			}
		}
		return null;
	}
}
