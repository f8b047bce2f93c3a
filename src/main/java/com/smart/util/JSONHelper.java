/*
 * Serializes any object to a JSON string through fastjson.
 */
package com.smart.util;

import com.alibaba.fastjson.JSON;

/**
 * 对象转JSON字符串。
 */
public class JSONHelper {

	public static String toJSON(Object object) {
		return JSON.toJSONString(object);
	}
}
