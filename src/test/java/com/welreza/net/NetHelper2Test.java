package com.welreza.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetHelper2Test {
	private static final String GET_VCODE = "https://api2.app-server.example/index.php/user/user/getVCode";

	@After
	public void tearDown() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	@Test
	public void serverDownGivesNetError() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int deadPort = socket.getLocalPort();
		socket.close();
		System.setProperty("backend.url", "http://127.0.0.1:" + deadPort);

		final List<Message> received = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(Message.obtain(msg));
			}
		};
		NetHelper2.getInstance().sendRequest(RuntimeEnvironment.getApplication(), phone("13800000000"), handler, 0, GET_VCODE);
		for (int i = 0; i < 100 && received.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(9999998, received.get(0).what);
		assertEquals(0, received.get(0).arg1);
		assertEquals("NetError", NetHelper2.getInstance().sendRequest(phone("13800000000"), GET_VCODE));
	}

	@Test
	public void encodedParamsReachTheBackend() throws Exception {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		assertEquals(1, JSONObject.parseObject(NetHelper2.getInstance().sendRequest(phone("13800000001"), GET_VCODE)).getIntValue("result"));
		assertEquals(0, JSONObject.parseObject(NetHelper2.getInstance().sendRequest(phone("12345"), GET_VCODE)).getIntValue("result"));
	}

	private static HashMap<String, String> phone(String phone) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telphone", phone);
		params.put("type", "1");
		return params;
	}
}
