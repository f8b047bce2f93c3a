/*
 * After login, starts loading user-related data from the server and from local stores; offline
 * messages and push start are kept in a separate method. Several helpers here hand their work to a
 * thread pool and return at once, so these calls mostly only start requests. Medal data is
 * fetched, parsed from JSON and written to the local database inside one background task.
 */
package com.smart.data;

import com.alibaba.fastjson.JSON;
import com.smart.application.IApplication;
import com.smart.dev.DevNetHelper;
import com.smart.msgcenter.MsgSimulate;
import com.smart.msgcenter.OfflineMsg;
import com.smart.newsport.CustomDataNetHelper;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.sport.StrideHelper;
import com.smart.push.IPushService;
import com.smart.umeng.Umeng;
import com.smart.user.Medal;
import com.smart.user.MedalDbHelper;
import com.smart.user.UserNetHelper;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.welreza.util.SmfSdkFileHelper;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataOnLogined {

	/**
	 * 功能描述：登录后加载用户相关数据
	 */
	public static void getData(){
		// Any exception thrown synchronously in this block skips every later step; the pooled
		// tasks started by SysConfigNetHelper and getMedals catch their own errors, so they never
		// reach this catch.
		try {
			//本地的还没有回复的朋友，发送到服务器
			MsgSimulate.getInstance().autoSendFaq();
			//更新第三方登录的用户信息
			UserNetHelper.updateThirdSdkUserInfo();

			SysConfigNetHelper.getNewsNav();
			SysConfigNetHelper.getShareContent();
			//获取系统信息，
			SysConfigNetHelper.init();

			//获取奖牌墙
			getMedals();

			//获取自定义运动
			CustomDataNetHelper.getInstance().getCustomData();

			//第三方SDK相关的内容
			SmfSdkFileHelper.save(PrefUtil.getUid(), PrefUtil.getChannelId());
			//获取用户的设备，或者添加用户设备
			DevNetHelper.getInstance().getUserDevice();
			//检查没有成功发送到服务器的运动记录
			SportDataNetHelper.getInstance().checkUnSuccessfullSendSportData();
			SportDataNetHelper.getInstance().getTopSportRecords();
			//获取用户的步幅
			StrideHelper.getStrideFromServer();
			//umeng 绑定uid
			Umeng.onProfileSignIn(PrefUtil.getUid());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getData does not call this, so callers must invoke both methods to load offline messages and
	 * start push.
	 */
	public static void getData_1(){
		//获取消息中心的信息
		OfflineMsg.getInstance().getOfflineMSg();

		//百度推送
		IPushService.actionStart(IApplication.getInstance());
	}


	/**
	 * 功能描述：当本地设置变动时
	 */
	public static void onLocalChanged(){
		SysConfigNetHelper.getNewsNav();
	}


	
	/**
	 * 功能描述：获取所有的、已获取的奖牌信息
	 */
	private static void getMedals(){
		// Runs on the thread pool, so getMedals returns before the request ends; any failure is
		// printed and nothing is saved.
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://api2.vendor.example/index.php/pbl/userMedal/getMyMedal";
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					String result = NetHelper.getInstance().sendRequest(params, url);
					JSONObject jsonObj = new JSONObject(result);
					
					// A missing or null "info" array ends the task without touching the stored
					// medals.
					if(jsonObj.isNull("info")){
						return;
					}
					JSONArray info_arr = jsonObj.getJSONArray("info");
					String str = info_arr.toString();
					List<Medal> medalList = JSON.parseArray(str, Medal.class);
					
					HashMap<String, Long> myMedalsMap = new HashMap<String, Long>();
					// Maps medal id to earn time from "my"; a duplicate medal_id keeps the last
					// ctime, e.g. [{"medal_id":"3","ctime":100},{"medal_id":"3","ctime":200}]
					// gives {"3"=200}. Without "my" an empty map is passed to MedalDbHelper.save.
					if(!jsonObj.isNull("my")){
						JSONArray my_arr = jsonObj.getJSONArray("my");
						int length = my_arr.length();
						for(int i=0; i<length; i++){
							JSONObject obj = my_arr.getJSONObject(i);
							String medalId = obj.getString("medal_id");
							long ctime = obj.getLong("ctime");
							
							myMedalsMap.put(medalId, ctime);
						}
					}
					
					MedalDbHelper.save(medalList, myMedalsMap);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
