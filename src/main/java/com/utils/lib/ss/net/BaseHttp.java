/*
 * Declares synchronous HTTP requests that return the response as a string, and asynchronous
 * variants that report through a Handler given a Message, a what code, or neither. Every variant
 * takes a parameter map and a trailing varargs list of keys.
 */
package com.utils.lib.ss.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/** 
 * 普通网络请求接口
 */
public interface BaseHttp {
	/** 同步请求 */
	public String sendRequest(Context context, HashMap<String, String> params, String... not_specialHandleParm_keys) throws Exception;
	public String sendRequest(HashMap<String, String> params, String... not_specialHandleParm_keys) throws Exception;
	
	/** 异步请求 */
	public void sendRequest(Context context, HashMap<String, String> params, Handler handler, Message msg, String... not_specialHandleParm_keys);
	public void sendRequest(Context context, HashMap<String, String> params, Handler handler, int what, String... not_specialHandleParm_keys);
	public void sendRequest(Context context, HashMap<String, String> params, Handler handler, String... not_specialHandleParm_keys);
}
