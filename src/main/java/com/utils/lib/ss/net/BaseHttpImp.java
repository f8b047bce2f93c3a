package com.utils.lib.ss.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.utils.lib.ss.common.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 普通网络请求：参数先经 specialHandleParams 处理，再以表单POST（无参数时GET）依次请求所给的
 * 各个地址，直到有一个应答。异步请求在后台线程中进行，结果经 handler 送回：成功时 what 为调用者
 * 所给（未给时为 SUCCESS），obj 为应答文本；连不上时为 NET_ERROR，服务器应答非200时为
 * SERVER_ERROR，arg1 为原 what。同步请求出错时返回 "NetError"。
 * 设了系统属性 backend.url（如 http://127.0.0.1:8089）时，每个地址的协议和主机换成它，路径和参数不变。
 */
public abstract class BaseHttpImp implements BaseHttp {
	public static final int SUCCESS = 9999999;
	public static final int NET_ERROR = 9999998;
	public static final int SERVER_ERROR = 9999997;
	public static final String NET_ERROR_RESULT = "NetError";
	private static final int TIMEOUT = 15000;

	public abstract HashMap<String, String> specialHandleParams(HashMap<String, String> params);

	/** 按 backend.url 换掉地址的协议和主机 */
	public static String toBackendUrl(String url) {
		String backend = System.getProperty("backend.url");
		if (TextUtils.isEmpty(backend) || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		int pathStart = start < 0 ? -1 : url.indexOf('/', start + 3);
		String rest = pathStart < 0 ? "/" : url.substring(pathStart);
		if (backend.endsWith("/")) {
			backend = backend.substring(0, backend.length() - 1);
		}
		return backend + rest;
	}

	@Override
	public String sendRequest(Context context, HashMap<String, String> params, String... urls) throws Exception {
		return sendRequest(params, urls);
	}

	@Override
	public String sendRequest(HashMap<String, String> params, String... urls) throws Exception {
		try {
			return request(specialHandleParams(params), urls);
		} catch (Exception e) {
			e.printStackTrace();
			return NET_ERROR_RESULT;
		}
	}

	@Override
	public void sendRequest(Context context, final HashMap<String, String> params, final Handler handler, final Message msg, final String... urls) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					msg.obj = request(specialHandleParams(params), urls);
					handler.sendMessage(msg);
				} catch (ServerException e) {
					handler.obtainMessage(SERVER_ERROR, msg.what, e.code).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(NET_ERROR, msg.what, 0).sendToTarget();
				}
			}
		});
	}

	@Override
	public void sendRequest(Context context, HashMap<String, String> params, Handler handler, int what, String... urls) {
		sendRequest(context, params, handler, handler.obtainMessage(what), urls);
	}

	@Override
	public void sendRequest(Context context, HashMap<String, String> params, Handler handler, String... urls) {
		sendRequest(context, params, handler, SUCCESS, urls);
	}

	/** 依次请求各地址，返回第一个应答；全部失败时抛出最后一个异常 */
	private String request(HashMap<String, String> params, String... urls) throws Exception {
		Exception last = new Exception("no url");
		for (String url : urls) {
			try {
				return request(url, params);
			} catch (Exception e) {
				last = e;
			}
		}
		throw last;
	}

	private String request(String url, HashMap<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(toBackendUrl(url)).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null) {
				byte[] body = encodeForm(params).getBytes(StandardCharsets.UTF_8);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ServerException(code);
			}
			InputStream in = conn.getInputStream();
			try {
				return read2String(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	protected String read2String(InputStream inStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static String encodeForm(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/** 服务器应答了非200的状态码 */
	static class ServerException extends Exception {
		final int code;

		ServerException(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}
}
