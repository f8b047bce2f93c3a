/*
 * Fetches news navigation, share settings and the common app config from the server, each on the
 * thread pool, and hands the parsed result to its own store. Every method returns right away, and
 * any network or parse error is only printed, so an error thrown before a save leaves the stored
 * data unchanged.
 */
package com.smart.data;

import com.alibaba.fastjson.JSON;
import com.smart.cosmetologe.NewsNav;
import com.smart.share.ShareContent;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysConfigNetHelper {

	/**
	 * 功能描述：一些系统信息的初始化配置
	 */
	public static void init(){
			//获取系统服务信息
			getCommonConfig();
	}
	/**
	 * 功能描述：获取新闻导航并保存
	 */
	public static void getNewsNav(){
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());

					String result = NetHelper.getInstance().sendRequest(params, Constant.NEWS_NAVS);
					JSONObject jobj = new JSONObject(result);
					// Saves only when "result" is 1 and "json" is present; e.g. {"result":0}, or
					// {"result":1} without "json", is ignored.
					if(!jobj.isNull("result") && 1 == jobj.getInt("result") && !jobj.isNull("json")){
						ILog.e("getNewsNav:: "+result);

						JSONArray navs = jobj.getJSONArray("json");
						NewsNav.save(navs);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 功能描述：获取分享信息
	 */
	public static void getShareContent(){
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					// Sends the last update time held by ShareContent along with the uid.
					params.put("update", ShareContent.getLstUpdateTime()+"");
					
					String url = "http://api2.vendor.example/index.php/pbl/share/getShareConfig";
					
					String result = NetHelper.getInstance().sendRequest(params, url);
					// The whole body must be a JSON array; any other body throws and reaches the
					// catch below.
					JSONArray jarr = new JSONArray(result);
					ShareContent.save(jarr);
					ILog.e("---分享配置文件:: "+result);
				} catch (Exception e) {
					e.printStackTrace();
					ILog.e("----------分享配置文件-------Exception----------------");
				}
			}
		});
	}
	
	private static void getCommonConfig(){
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					// Sent with no parameters, unlike the other requests here.
					HashMap<String, String> params = new HashMap<String, String>();
					
					String url = "https://api2.vendor.example/index.php/system/appconfig/conf";
					
					String config_result = NetHelper.getInstance().sendRequest(params, url);
					ILog.e("---getCommonConfig---: "+config_result);
					JSONObject jsonObj = new JSONObject(config_result);
					
					// A missing or non-numeric "result" throws; only 1 saves, while 0 and any
					// other value leave the stored config as it is.
					int result = jsonObj.getInt("result");
					switch(result){
					case 1:
						// The full response, not a sub-object, is mapped onto SysConfig, so its
						// fields come from top-level keys.
						SysConfig sysConfig = JSON.parseObject(config_result, SysConfig.class);
						SysConfig.save(sysConfig);
						break;
					case 0:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
