/*
 * Reads the "msg" HashMap extra from a notification tap, closes itself straight away and logs the
 * systype entry.
 */
package com.smart.notification;

import android.os.Bundle;

import com.smart.base.BaseActivitiy;
import com.smart.util.ILog;

import java.util.HashMap;

public class NotificationActivity extends BaseActivitiy {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String,String> map=(HashMap<String, String>) getIntent().getSerializableExtra("msg");
		onJump(map);
		// finish only requests closing, so the log line still runs after onJump.
		if(map!=null){
			ILog.e("------------NotificationActivity---------------::"+map.get("systype"));
		}
	}

	private void onJump(HashMap<String,String> map){
		// Both branches finish, so the map's contents do not change the result.
		if(map!=null && !map.isEmpty()){
			finish();
		}else{
			finish();
		}

	}
}
