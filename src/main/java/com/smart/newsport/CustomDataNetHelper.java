/*
 * Sends a user's custom sport targets (a distance, a duration or a heart-rate range) to the server
 * and loads the saved set back into local storage. The add and delete methods all pass through
 * updateData with a CustomDataType value and the one number that type uses; only the URL differs
 * between adding and deleting. Requests run on ThreadPool, so every public method returns at once
 * and replies are only logged. getCustomData parses the server's custom array into CustomData
 * objects and hands the same list to the heart-rate, distance and time stores.
 */
package com.smart.newsport;

import com.alibaba.fastjson.JSON;
import com.smart.application.IApplication;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CustomDataNetHelper 
 * 
 */
public class CustomDataNetHelper {

	/**
	 * Shared instance, created lazily by getInstance on first use.
	 */
	private static CustomDataNetHelper customDataNetHelper = null;
	
	/**
	 * 获取当前的CustomDataNetHelper对象
	 * @return CustomDataNetHelper
	 */
	public static CustomDataNetHelper getInstance() {
		// The first call creates the instance; later calls return that same object.
		if (customDataNetHelper == null) {
			customDataNetHelper = new CustomDataNetHelper();
		}
		return customDataNetHelper;
	}
	
	/**
	 * 添加距离
	 * @param distance_m
	 * 				距离，单位 米(M)
	 */
	public void addDistance(int distance_m) {
		// Only the distance slot matters for this type; updateData never reads the other zeros for
		// DISTANCE.
		addCustomData(CustomDataType.DISTANCE, distance_m, 0, 0, 0);
	}
	/**
	 * 添加时长
	 * @param duration 
	 * 				时长
	 */
	public void addDuration(int duration) {
		addCustomData(CustomDataType.DURATION, 0, duration, 0, 0);
	}
	/**
	 * 添加心率区间
	 * @param min_hr - 区间下限
	 * @param max_hr - 区间上限
	 */
	public void addHr(int min_hr, int max_hr) {
		// Both bounds are passed on unchecked, so ordering is left to the caller.
		addCustomData(CustomDataType.HR, 0, 0, min_hr, max_hr);
	}
	
	/**
	 * 删除距离
	 * @param distance_m
	 * 				距离，单位 米(M)
	 */
	public void delDistance(int distance_m) {
		delCustomData(CustomDataType.DISTANCE, distance_m, 0, 0, 0);
	}
	/**
	 * 删除时长
	 * @param duration 
	 * 				时长
	 */
	public void delDuration(int duration) {
		delCustomData(CustomDataType.DURATION, 0, duration, 0, 0);
	}
	/**
	 * 删除心率区间
	 * @param min_hr - 区间下限
	 * @param max_hr - 区间上限
	 */
	public void delHr(int min_hr, int max_hr) {
		delCustomData(CustomDataType.HR, 0, 0, min_hr, max_hr);
	}
	
	// 添加定制数据
	private void addCustomData(int data_type, int distance_m, int duration, int min_hr, int max_hr) {
		// Adding and deleting send the same parameters; the server tells them apart only by this
		// URL.
		updateData(data_type, distance_m, duration, min_hr, max_hr, 
				"http://api.example/index.php/sport/sports/setUserCustomSport");
	}
	
	// 删除定制数据
	private void delCustomData(int data_type, int distance_m, int duration, int min_hr, int max_hr) {
		updateData(data_type, distance_m, duration, min_hr, max_hr, 
				"http://api.example/index.php/sport/sports/delUserCustomSport");
	}
	
	/**
	 * 更新数据
	 * @param data_type - 数据类型
	 * @param distance_m - 距离-米
	 * @param duration - 时长
	 * @param min_hr - 心率区间下限
	 * @param max_hr - 心率区间上限
	 * @param url_path - 请求url
	 */
	private void updateData(int data_type, int distance_m, int duration, int min_hr, int max_hr, final String url_path) {
		// Parameters are built on the calling thread and captured as final for the worker. For
		// example, addHr(150, 180) yields uid, type=3, minHR=150 and maxHR=180.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("type", ""+data_type);
		// Only the field that matches the type is sent; an unknown type still sends uid and type
		// but no value field.
		switch (data_type) {
		case CustomDataType.DISTANCE:
			params.put("distance", ""+distance_m);
			break;
		case CustomDataType.DURATION:
			params.put("duration", ""+duration);
			break;
		case CustomDataType.HR:
			params.put("minHR", ""+min_hr);
			params.put("maxHR", ""+max_hr);
			break;
		default:
			break;
		}
		
		// Network and parsing run off the calling thread, so callers get no result or error; any
		// exception, including a reply that is not JSON, is only printed.
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					String set_user_custom_sport_result = NetHelper2.getInstance().sendRequest(IApplication.getInstance(), params, url_path);
					ILog.e("--set_user_custom_sport_result--:: " + set_user_custom_sport_result);
					JSONObject jsonObject = new JSONObject(set_user_custom_sport_result);
					int responseCode = jsonObject.getInt("responseCode");
					// result is read only when responseCode is 200 and its value is not used,
					// though a missing field still throws into the catch.
					if (200 == responseCode) {
						jsonObject.getInt("result");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获得服务器自定义数据
	 */
	public void getCustomData() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		// The fetch always sends type 0, unlike the 1 to 3 used for single entries.
		params.put("type", "0");
		
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					String user_custom_sport_result = NetHelper2.getInstance().sendRequest(IApplication.getInstance(), params, 
							"http://api.example/index.php/sport/sports/getUserCustomSport");
					ILog.e("--user_custom_sport_result--: " + user_custom_sport_result);
					JSONObject jsonObject = new JSONObject(user_custom_sport_result);
					int responseCode = jsonObject.getInt("responseCode");
					// Local stores are rewritten only when responseCode is 200 and result is 1;
					// any other reply leaves local data as it was.
					if (200 == responseCode) {
						int result = jsonObject.getInt("result");
						if (1 == result) {
							JSONArray jsonArray = jsonObject.getJSONArray("custom");
							// fastjson maps each array element onto CustomData through its
							// setters; the whole mixed list goes to every store, and
							// CustomDistanceDbHelper keeps only the type 1 entries from it.
							List<CustomData> list = JSON.parseArray(jsonArray.toString(), CustomData.class);
							CustomHr.save(list);
							CustomDistance.save(list);
							CustomTime.save(list);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * CustomData客户端定制数据对象
	 */
	public static class CustomData {
	    /**
	     * One server record, with fields left at zero or null when the JSON lacks them; type holds
	     * a CustomDataType value that decides whether distance, duration or min_hr/max_hr is
	     * meaningful.
	     */
	    private int id = 0;
	    private String uid = null;
	    private int distance = 0;
	    private int duration = 0;
	    private int min_hr = 0;
	    private int max_hr = 0;
	    private int type = 0;
	    private long ctime = 0;
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public int getDistance() {
			return distance;
		}
		public void setDistance(int distance) {
			this.distance = distance;
		}
		public int getDuration() {
			return duration;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public int getMin_hr() {
			return min_hr;
		}
		public void setMin_hr(int min_hr) {
			this.min_hr = min_hr;
		}
		public int getMax_hr() {
			return max_hr;
		}
		public void setMax_hr(int max_hr) {
			this.max_hr = max_hr;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public long getCtime() {
			return ctime;
		}
		public void setCtime(long ctime) {
			this.ctime = ctime;
		}
	}
}
