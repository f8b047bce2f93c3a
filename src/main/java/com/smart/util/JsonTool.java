/*
 * Converts between a Map and an org.json JSONObject in both directions, and drops JSON nulls on
 * the way back.
 */
package com.smart.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map与JSONObject之间的转换。
 */
public class JsonTool {

	/** 把map的每一项放进一个JSONObject */
	public static JSONObject map2JsonObject(Map<String, ?> map) {
		JSONObject jsonObject = new JSONObject();
		// The try wraps the whole loop, so the first failing put stops it. For example, a
		// non-finite Double fails; the entries already put stay in the result.
		try {
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				jsonObject.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/** 取JSONObject的每一项，值一律作字符串（null项跳过） */
	public static HashMap<String, String> parseJsonObjectOnlyString(JSONObject jsonObject) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// isNull is true for JSONObject.NULL, so those keys are left out of the map.
			if (!jsonObject.isNull(key)) {
				map.put(key, jsonObject.optString(key));
			}
		}
		return map;
	}
}
