// Stand-in: the sport-data endpoints of the backend replacement (see Backend).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs uploaded by the app (addSports) and everything computed from them: the records list, a run's
 * details, delete, the best records, the comparisons (dataAnalysis/*), the user's strides, and the
 * share config and success notices. The dataAnalysis requests carry no uid: they are answered
 * from all the runs held.
 */
public class SportDataApi {
	private static final String SPORTS = "/index.php/sport/sports/";
	private static final String ANALYSIS = "/index.php/sport/dataAnalysis/";
	/** The sections of a run as addSports receives them and getSportDetails gives them back. */
	private static final String[] SECTIONS = { "gps", "hr", "hr_result", "pace", "pitch", "pace_rt" };

	/** uid -> sport_id -> run ({"sport": {...}, "gps": [...], ...}) */
	static Map<String, Map<Long, JSONObject>> runs;
	/** uid -> pitch -> stride */
	static Map<String, Map<Integer, Double>> strides;
	static List<JSONObject> shareConfig;
	static List<Map<String, String>> shareNotices;

	static void register() {
		runs = new ConcurrentHashMap<String, Map<Long, JSONObject>>();
		strides = new ConcurrentHashMap<String, Map<Integer, Double>>();
		shareNotices = new CopyOnWriteArrayList<Map<String, String>>();
		shareConfig = new CopyOnWriteArrayList<JSONObject>();
		shareConfig.add(shareItem(1, "跑步指南", "我在跑步指南等你，一起来跑步吧", "http://www.example.com/app"));
		shareConfig.add(shareItem(2, "我刚完成了一次跑步", "我刚跑了<km>公里，用时<time>，平均配速<min>", "http://www.example.com/sport?id=<target_id>"));
		Backend.route(SPORTS + "addSports", SportDataApi::addSports);
		Backend.route(SPORTS + "getSportsPagination", SportDataApi::getSportsPagination);
		Backend.route(SPORTS + "getSportDetails", SportDataApi::getSportDetails);
		Backend.route(SPORTS + "delSport", SportDataApi::delSport);
		Backend.route(SPORTS + "getSportRecords", SportDataApi::getSportRecords);
		Backend.route(SPORTS + "getSportsStrides", SportDataApi::getSportsStrides);
		Backend.route(SPORTS + "addUpdateStride", SportDataApi::addUpdateStride);
		Backend.route(ANALYSIS + "getSportCompareDefaultDetails", SportDataApi::compareDefault);
		Backend.route(ANALYSIS + "getSportCompareTimeDetails", SportDataApi::compareTimeDetails);
		Backend.route(ANALYSIS + "getSportCompareTimeList", SportDataApi::compareTimeList);
		Backend.route(ANALYSIS + "getSportCompareDistanceList", SportDataApi::compareDistanceList);
		Backend.route(ANALYSIS + "getSportCompareDistanceDetails", SportDataApi::compareDistanceDetails);
		Backend.route("/index.php/pbl/share/getShareConfig", SportDataApi::getShareConfig);
		Backend.route("/index.php/sport/share/shareSuccess", SportDataApi::shareSuccess);
	}

	/** The runs held for a user, by sport id: for tests and other areas. */
	public static Map<Long, JSONObject> runs(String uid) {
		Map<Long, JSONObject> map = uid == null ? null : runs.get(uid);
		return map == null ? Collections.<Long, JSONObject>emptyMap() : map;
	}

	/** A user's totals: sport_count, the runs held, and sport_distance, their metres. */
	static JSONObject totals(String uid) {
		double metres = 0;
		for (JSONObject run : runs(uid).values()) {
			metres += run.getJSONObject("sport").getDoubleValue("distance");
		}
		JSONObject totals = new JSONObject(true);
		totals.put("sport_count", runs(uid).size());
		totals.put("sport_distance", metres);
		return totals;
	}

	/** A user's strides held, by cadence. */
	public static Map<Integer, Double> strides(String uid) {
		Map<Integer, Double> map = uid == null ? null : strides.get(uid);
		return map == null ? Collections.<Integer, Double>emptyMap() : map;
	}

	/** The share success notices received, oldest first. */
	public static List<Map<String, String>> shareNotices() {
		return shareNotices;
	}

	private static JSONObject shareItem(int id, String title, String content, String url) {
		JSONObject item = new JSONObject(true);
		item.put("id", id);
		item.put("title", title);
		item.put("url", url);
		item.put("content", content);
		item.put("uptime", 1);
		return item;
	}

	// ---------------------------------------------------------------- runs

	private static Object addSports(Map<String, String> p) {
		String uid = p.get("uid");
		JSONObject sport = p.get("sports") == null ? null : JSON.parseObject(p.get("sports"));
		if (uid == null || uid.isEmpty() || sport == null || sport.getLongValue("sport_id") == 0) {
			return Backend.result(-2);
		}
		JSONObject run = new JSONObject(true);
		sport.put("uid", uid);
		run.put("sport", sport);
		for (String section : SECTIONS) {
			String value = p.get(section);
			run.put(section, value == null ? new JSONArray() : JSON.parseArray(value));
		}
		userRuns(uid).put(sport.getLongValue("sport_id"), run);
		return Backend.result(1);
	}

	private static Map<Long, JSONObject> userRuns(String uid) {
		Map<Long, JSONObject> map = runs.get(uid);
		if (map == null) {
			map = new ConcurrentHashMap<Long, JSONObject>();
			runs.put(uid, map);
		}
		return map;
	}

	/** A user's runs, newest first; all users' runs when uid is null. */
	private static List<JSONObject> sports(String uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Map.Entry<String, Map<Long, JSONObject>> user : runs.entrySet()) {
			if (uid == null || uid.equals(user.getKey())) {
				for (JSONObject run : user.getValue().values()) {
					list.add(run.getJSONObject("sport"));
				}
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("sport_id"), a.getLongValue("sport_id"));
			}
		});
		return list;
	}

	private static JSONObject run(long sportId) {
		for (Map<Long, JSONObject> user : runs.values()) {
			JSONObject run = user.get(sportId);
			if (run != null) {
				return run;
			}
		}
		return null;
	}

	private static Object getSportsPagination(Map<String, String> p) {
		List<JSONObject> all = sports(p.get("uid") == null ? "" : p.get("uid"));
		int start = Math.max(0, toInt(p.get("start")));
		int rows = toInt(p.get("rows"));
		int end = rows <= 0 ? all.size() : Math.min(all.size(), start + rows);
		if (start >= end) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(1);
		answer.put("sports", new ArrayList<JSONObject>(all.subList(start, end)));
		return answer;
	}

	private static Object getSportDetails(Map<String, String> p) {
		JSONObject run = runs(p.get("uid")).get(toLong(p.get("sportId")));
		if (run == null) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(1);
		answer.putAll(run);
		return answer;
	}

	private static Object delSport(Map<String, String> p) {
		JSONObject removed = runs(p.get("uid")).remove(toLong(p.get("sportId")));
		return Backend.result(removed == null ? -2 : 1);
	}

	// ---------------------------------------------------------------- best records

	/** Types: 1 longest distance, 2 longest time, 3 best pace, 4 5 km, 5 10 km, 6 half, 7 full marathon. */
	private static Object getSportRecords(Map<String, String> p) {
		String uid = p.get("uid");
		if (uid == null || uid.isEmpty()) {
			return Backend.result(-2);
		}
		Map<Integer, JSONObject> best = new LinkedHashMap<Integer, JSONObject>();
		double[] raceMeters = { 5000, 10000, 21097.5, 42195 };
		for (JSONObject run : runs(uid).values()) {
			JSONObject s = run.getJSONObject("sport");
			double distance = s.getDoubleValue("distance");
			int duration = s.getIntValue("duration");
			better(best, 1, s, duration, distance, distance, true);
			better(best, 2, s, duration, distance, duration, true);
			int avgPace = s.getIntValue("avg_pace");
			if (distance >= 1000 && avgPace > 0) {
				better(best, 3, s, duration, distance, avgPace, false);
			}
			for (int i = 0; i < raceMeters.length; i++) {
				if (distance >= raceMeters[i]) {
					int time = timeFor(run, raceMeters[i]);
					better(best, 4 + i, s, time, raceMeters[i], time, false);
				}
			}
		}
		if (best.isEmpty()) {
			return Backend.result(0);
		}
		for (JSONObject record : best.values()) {
			record.remove("value");
		}
		JSONObject answer = Backend.result(1);
		answer.put("records", new ArrayList<JSONObject>(best.values()));
		return answer;
	}

	/** Keeps the run as the record of this type when its value beats the one held. */
	private static void better(Map<Integer, JSONObject> best, int type, JSONObject s, int duration, double distance,
			double value, boolean higher) {
		JSONObject held = best.get(type);
		if (held != null) {
			double heldValue = held.getDoubleValue("value");
			if (higher ? value <= heldValue : value >= heldValue) {
				return;
			}
		}
		JSONObject record = new JSONObject(true);
		record.put("uid", s.getString("uid"));
		record.put("type", type);
		record.put("sport_id", s.getLongValue("sport_id"));
		record.put("start_time", s.getLongValue("start_time"));
		record.put("end_time", s.getLongValue("end_time"));
		record.put("duration", duration);
		record.put("distance", distance);
		record.put("fastest_pace", type == 3 ? (int) value : s.getIntValue("fastest_pace"));
		record.put("value", value); // compared while the records are picked, dropped from the answer
		best.put(type, record);
	}

	/** Seconds the run took for its first meters: from its km splits, the rest at its average pace. */
	private static int timeFor(JSONObject run, double meters) {
		JSONObject s = run.getJSONObject("sport");
		int duration = s.getIntValue("duration");
		double distance = s.getDoubleValue("distance");
		double secondsPerMeter = distance > 0 ? duration / distance : 0;
		List<JSONObject> splits = new ArrayList<JSONObject>();
		for (Object o : run.getJSONArray("pace")) {
			JSONObject km = (JSONObject) o;
			if (km.getDoubleValue("distance") >= 1) {
				splits.add(km);
			}
		}
		Collections.sort(splits, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
			}
		});
		int wholeKm = (int) (meters / 1000);
		double time = 0;
		double covered = 0;
		for (int i = 0; i < splits.size() && i < wholeKm; i++) {
			time += splits.get(i).getIntValue("sport_time");
			covered += 1000;
		}
		time += (meters - covered) * secondsPerMeter;
		return (int) Math.round(time);
	}

	// ---------------------------------------------------------------- comparison

	/** The two periods to compare: this week and the week before. */
	private static Object compareDefault(Map<String, String> p) {
		Calendar now = calendar(System.currentTimeMillis());
		Calendar before = calendar(System.currentTimeMillis());
		before.add(Calendar.WEEK_OF_YEAR, -1);
		return comparePeriods(p.get("uid"), 1, period(1, now), now.get(Calendar.YEAR), period(1, before),
				before.get(Calendar.YEAR));
	}

	private static Object compareTimeDetails(Map<String, String> p) {
		int type = toInt(p.get("type"));
		if (type < 1 || type > 3) {
			return Backend.result(-2);
		}
		return comparePeriods(p.get("uid"), type, toInt(p.get("compareParam1")), toInt(p.get("compareYear1")),
				toInt(p.get("compareParam2")), toInt(p.get("compareYear2")));
	}

	private static Object comparePeriods(String uid, int type, int param1, int year1, int param2, int year2) {
		List<JSONObject> first = new ArrayList<JSONObject>();
		List<JSONObject> second = new ArrayList<JSONObject>();
		for (JSONObject s : sports(uid)) {
			int year = year(s);
			int param = type == 3 ? year : type == 2 ? month(s) : week(s);
			if (year == year1 && param == param1) {
				first.add(s);
			}
			if (year == year2 && param == param2) {
				second.add(s);
			}
		}
		if (first.isEmpty() && second.isEmpty()) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(1);
		List<JSONObject> list = new ArrayList<JSONObject>();
		list.add(total(first, type, param1, year1));
		list.add(total(second, type, param2, year2));
		answer.put("list", list);
		return answer;
	}

	/** The periods (weeks, months or years) that hold runs, newest first, with their distance. */
	private static Object compareTimeList(Map<String, String> p) {
		int type = toInt(p.get("type"));
		if (type < 1 || type > 3) {
			return Backend.result(-2);
		}
		Map<String, List<JSONObject>> periods = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject s : sports(p.get("uid"))) {
			int param = type == 3 ? year(s) : type == 2 ? month(s) : week(s);
			String key = year(s) + "-" + param;
			if (!periods.containsKey(key)) {
				periods.put(key, new ArrayList<JSONObject>());
			}
			periods.get(key).add(s);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (List<JSONObject> group : periods.values()) {
			JSONObject s = group.get(0);
			list.add(total(group, type, type == 3 ? year(s) : type == 2 ? month(s) : week(s), year(s)));
		}
		list = page(list, p);
		if (list.isEmpty()) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(1);
		answer.put("list", list);
		return answer;
	}

	/** The runs at least this long (km), newest first. */
	private static Object compareDistanceList(Map<String, String> p) {
		double meters = toDouble(p.get("distance")) * 1000;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : sports(p.get("uid"))) {
			if (meters > 0 && s.getDoubleValue("distance") >= meters) {
				list.add(total(Collections.singletonList(s), 0, 0, 0));
			}
		}
		list = page(list, p);
		if (list.isEmpty()) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(1);
		answer.put("list", list);
		return answer;
	}

	private static Object compareDistanceDetails(Map<String, String> p) {
		JSONObject run1 = run(toLong(p.get("compareSport1")));
		JSONObject run2 = run(toLong(p.get("compareSport2")));
		if (run1 == null || run2 == null) {
			return Backend.result(0);
		}
		JSONObject answer = Backend.result(1);
		List<JSONObject> list = new ArrayList<JSONObject>();
		list.add(total(Collections.singletonList(run1.getJSONObject("sport")), 0, 0, 0));
		list.add(total(Collections.singletonList(run2.getJSONObject("sport")), 0, 0, 0));
		answer.put("list", list);
		return answer;
	}

	/**
	 * Totals of some runs: count, distance (m), duration (s), kcal; speed (km/h) and pace (s/km) of
	 * the whole; cadence and heart rate averaged over time (runs without heart rate left out). For a
	 * single run (type 0) its own id, week, month and year.
	 */
	private static JSONObject total(List<JSONObject> group, int type, int param, int year) {
		double distance = 0, kcal = 0, pitchTime = 0, hrTime = 0;
		int duration = 0, pitchDuration = 0, hrDuration = 0;
		for (JSONObject s : group) {
			int d = s.getIntValue("duration");
			distance += s.getDoubleValue("distance");
			duration += d;
			kcal += s.getDoubleValue("kcal");
			if (s.getIntValue("avg_pitch") > 0) {
				pitchTime += s.getIntValue("avg_pitch") * (double) d;
				pitchDuration += d;
			}
			if (s.getIntValue("avg_hr") > 0) {
				hrTime += s.getIntValue("avg_hr") * (double) d;
				hrDuration += d;
			}
		}
		JSONObject t = new JSONObject(true);
		if (type == 0) {
			JSONObject s = group.get(0);
			t.put("sport_id", s.getLongValue("sport_id"));
			t.put("year", year(s));
			t.put("month_year", month(s));
			t.put("week_year", week(s));
		} else {
			t.put("year", year);
			t.put("week_year", type == 1 ? param : 0);
			t.put("month_year", type == 2 ? param : 0);
		}
		t.put("count", group.size());
		t.put("distance", distance);
		t.put("duration", duration);
		t.put("kcal", Math.round(kcal * 10) / 10.0);
		t.put("speed", duration > 0 ? Math.round(distance / duration * 3.6 * 100) / 100.0 : 0);
		t.put("avg_pace", distance > 0 ? Math.round(duration / (distance / 1000)) : 0);
		t.put("avg_pitch", pitchDuration > 0 ? Math.round(pitchTime / pitchDuration) : 0);
		t.put("avg_hr", hrDuration > 0 ? Math.round(hrTime / hrDuration) : 0);
		return t;
	}

	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
		int start = Math.max(0, toInt(p.get("start")));
		int rows = toInt(p.get("rows"));
		int end = rows <= 0 ? list.size() : Math.min(list.size(), start + rows);
		return start >= end ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list.subList(start, end));
	}

	private static Calendar start(JSONObject s) {
		long time = s.getLongValue("start_time");
		return calendar(time > 0 ? time : s.getLongValue("sport_id"));
	}

	/** Weeks as the app counts them: starting on Monday, the first one holding at least 4 days. */
	private static Calendar calendar(long millis) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		c.setTimeInMillis(millis);
		return c;
	}

	/** The run's own year, month and week when it has them, else those of its start. */
	private static int year(JSONObject s) {
		int year = s.getIntValue("year");
		return year > 0 ? year : start(s).get(Calendar.YEAR);
	}

	private static int month(JSONObject s) {
		int month = s.getIntValue("month_year");
		return month > 0 ? month : start(s).get(Calendar.MONTH) + 1;
	}

	private static int week(JSONObject s) {
		int week = s.getIntValue("week_year");
		return week > 0 ? week : start(s).get(Calendar.WEEK_OF_YEAR);
	}

	private static int period(int type, Calendar c) {
		return type == 3 ? c.get(Calendar.YEAR) : type == 2 ? c.get(Calendar.MONTH) + 1 : c.get(Calendar.WEEK_OF_YEAR);
	}

	// ---------------------------------------------------------------- strides

	/**
	 * The user's strides, and the standard: for each cadence, the average stride (distance / steps)
	 * of all the runs held at that cadence.
	 */
	private static Object getSportsStrides(Map<String, String> p) {
		String uid = p.get("uid");
		if (uid == null || uid.isEmpty()) {
			return Backend.result(-2);
		}
		JSONObject answer = Backend.result(1);
		answer.put("strides", strideList(strides.get(uid)));
		Map<Integer, double[]> sums = new java.util.TreeMap<Integer, double[]>();
		for (JSONObject s : sports(null)) {
			int pitch = s.getIntValue("avg_pitch");
			int steps = s.getIntValue("step");
			if (pitch > 0 && steps > 0) {
				double[] sum = sums.get(pitch);
				if (sum == null) {
					sums.put(pitch, sum = new double[2]);
				}
				sum[0] += s.getDoubleValue("distance");
				sum[1] += steps;
			}
		}
		Map<Integer, Double> standard = new java.util.TreeMap<Integer, Double>();
		for (Map.Entry<Integer, double[]> e : sums.entrySet()) {
			standard.put(e.getKey(), Math.round(e.getValue()[0] / e.getValue()[1] * 100) / 100.0);
		}
		answer.put("standard", strideList(standard));
		return answer;
	}

	private static List<JSONObject> strideList(Map<Integer, Double> map) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (map != null) {
			for (Map.Entry<Integer, Double> e : map.entrySet()) {
				JSONObject item = new JSONObject(true);
				item.put("pitch", e.getKey());
				item.put("stride", e.getValue());
				list.add(item);
			}
		}
		return list;
	}

	private static Object addUpdateStride(Map<String, String> p) {
		String uid = p.get("uid");
		if (uid == null || uid.isEmpty() || p.get("strides") == null) {
			return Backend.result(-2);
		}
		Map<Integer, Double> map = strides.get(uid);
		if (map == null) {
			strides.put(uid, map = new java.util.TreeMap<Integer, Double>());
		}
		for (Object o : JSON.parseArray(p.get("strides"))) {
			JSONObject item = (JSONObject) o;
			map.put(item.getIntValue("pitch"), item.getDoubleValue("stride"));
		}
		return Backend.result(1);
	}

	// ---------------------------------------------------------------- share

	/** The share config: a plain array, as SysConfigNetHelper reads it. */
	private static Object getShareConfig(Map<String, String> p) {
		return new ArrayList<JSONObject>(shareConfig);
	}

	/** A share done by the app: kept with its picture's URL (when one was uploaded). */
	private static Object shareSuccess(Map<String, String> p) {
		if (p.get("uid") == null || p.get("type") == null) {
			return Backend.result(-2);
		}
		shareNotices.add(new LinkedHashMap<String, String>(p));
		return Backend.result(1);
	}

	// ---------------------------------------------------------------- params

	private static int toInt(String value) {
		try {
			return value == null ? 0 : (int) Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long toLong(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double toDouble(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
