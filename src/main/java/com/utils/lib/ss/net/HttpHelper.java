package com.utils.lib.ss.net;

import java.util.HashMap;

/**
 * 不做参数编码的同步请求（第三方接口用），即 BaseHttpHelper。
 */
public class HttpHelper {

	public static String sendRequest(String[] urls, HashMap<String, String> params) throws Exception {
		return BaseHttpHelper.getInstance().sendRequest(params, urls);
	}
}
