/*
 * A singleton HTTP helper that, before each request, wraps all parameters into one AES-encrypted
 * JSON value.
 */
package com.welreza.net;

import com.welreza.common.SmfAES;
import com.welreza.util.JsonTool;

import java.io.InputStream;
import java.util.HashMap;

public class NetHelper2 extends BaseHttpImp2 {

	private static NetHelper2 netHelper = null;

	public static NetHelper2 getInstance() {
		if (null == netHelper) {
			netHelper = new NetHelper2();
		}
		return netHelper;
	}

	@Override
	public HashMap<String, String> specialHandleParams(
			HashMap<String, String> params) {
		// Rewrites the caller's map in place. Common parameters are merged, the whole map becomes
		// a JSON string, and only a single "data" entry holding its encrypted form remains. A null
		// map is returned unchanged.
		if (null != params) {
			params.putAll(getCommonParams());
			String jsonString = JsonTool.map2JsonObject(params).toString();
			params.clear();
			params.put("data", SmfAES.getInstance().encode(jsonString));
		}
		return params;
	}

	private HashMap<String, String> getCommonParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	protected String read2String(InputStream inStream) throws Exception {
		return super.read2String(inStream);
	}

}
