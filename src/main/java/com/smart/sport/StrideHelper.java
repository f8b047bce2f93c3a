/*
 * Syncs stride data with a server on ThreadPool threads, so the caller does not wait on the
 * network. Fetching replaces the local rows with the server's list, then adds the server's
 * standard values for step rates still missing. Sending posts every locally stored row as JSON.
 * getDefValue gives a fixed stride for a step rate without touching storage.
 */
package com.smart.sport;

import com.alibaba.fastjson.JSON;
import com.smart.util.ILog;
import com.smart.util.JSONHelper;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrideHelper {

	public static void getStrideFromServer(){
		
		ThreadPool.add(new Runnable() {
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					String getStrideResult = NetHelper2.getInstance().sendRequest(params,
							"http://api2.sportapp.example/index.php/sport/sports/getSportsStrides");
					
					JSONObject jsonObject = new JSONObject(getStrideResult);
					int code = jsonObject.getInt("responseCode");
					// Storage changes only when responseCode is 200 and result is 1; any other
					// response leaves the table untouched, and exceptions are printed.
					if (200 == code) {
						int result = jsonObject.getInt("result");
						switch (result) {
						case 1:
							JSONArray jsonArray = jsonObject.getJSONArray("strides");
							List<SportsStride> sportsStrides = JSON.parseArray(jsonArray.toString(), SportsStride.class);
							SportsStride.save(sportsStrides);
							
							// Runs after save, so updateStandard's lookup sees the server's
							// strides and fills only the step rates they lack.
							JSONArray ja = jsonObject.getJSONArray("standard");
							List<SportsStride> standards = JSON.parseArray(ja.toString(), SportsStride.class);
							SportsStride.updateStandard(standards);
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void sendStrideToServer() {

		ThreadPool.add(new Runnable() {
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					ArrayList<SportsStride> sportsStrides = SportsStride.getSportsStrides();
					// Serializes whatever rows getSportsStrides returns for the current uid, which
					// is an empty list if the query fails.
					String strides = JSONHelper.toJSON(sportsStrides);
					params.put("strides", strides);
					ILog.e("--strides--: "+strides);
					String sendStrideToServerResult = NetHelper2.getInstance().sendRequest(params,
							"http://api2.sportapp.example/index.php/sport/sports/addUpdateStride");
					ILog.e("--sendStrideToServerResult--: "+sendStrideToServerResult);
				} catch (Exception e) {
				}
			}
		});
	}
	
	
	/**
	 * 获取默认步幅值
	 */
	public static double getDefValue(int snp){
		// Unlisted step rates get 0.8 from the default branch, while 99, 105, 110 and 153 break
		// out early and keep 0.86. For example, getDefValue(144) returns 1.02 and getDefValue(120)
		// returns 0.8.
		double stride = 0.86;
		switch (snp) {
		case 99:
		case 105:
		case 110:
		case 153:
			break;
		case 144:
			stride = 1.02;
			break;
		case 78:
			stride = 0.79;
			break;
		case 93:
			stride = 0.81;
			break;
		case 106:
			stride = 0.91;
			break;
		case 108:
			stride = 0.78;
			break;
		case 111:
			stride = 0.81;
			break;
		case 117:
			stride = 0.83;
			break;
		case 151:
			stride = 0.92;
			break;
		case 157:
			stride = 0.9;
			break;
		case 107:
			stride = 0.8;
			break;
		case 114:
			stride = 0.8;
			break;
		case 118:
			stride = 0.8;
			break;
		case 147:
			stride = 0.79;
			break;
		case 149:
			stride = 0.81;
			break;
		case 150:
			stride = 0.82;
			break;
		case 152:
			stride = 0.81;
			break;
		case 154:
			stride = 0.8;
			break;
		case 109:
			stride = 0.78;
			break;
		case 115:
			stride = 0.79;
			break;
		case 148:
			stride = 0.79;
			break;
		case 155:
			stride = 0.84;
			break;
		case 112:
			stride = 0.82;
			break;
		case 158:
			stride = 0.89;
			break;
		case 116:
			stride = 0.89;
			break;	
		default:
			stride = 0.8d;
			break;
		}
		return stride;
	}
}
