/*
 * Runs the sport-sync work on the shared ThreadPool. This covers uploading one finished sport's
 * records, re-sending uploads that never got a success reply, copying one sport's server details
 * into local tables, and fetching the user's top records. Each public method only wraps its
 * argument in a Runnable and queues it, so callers return at once and learn nothing of the
 * outcome. Uploads are tracked through IDataSendRecorderDbHelper: an id is marked pending before
 * its request and unmarked only when the reply's result is 1 or 2. The retry task sends every
 * still-pending id back through the same upload path. The upload, detail and records tasks print
 * any exception and drop it.
 */
package com.smart.newsportdata_server;

import com.alibaba.fastjson.JSON;
import com.smart.application.IApplication;
import com.smart.newsportdata.BaseSportInfo;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.RecordInfo;
import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata.SportInfo;
import com.smart.sport.StrideHelper;
import com.smart.sport.TopRecord;
import com.smart.user.UserNetHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportDataNetHelper {	
	
	/**
	 * Created on the first getInstance call. The helper keeps no other state, and the inner tasks
	 * use it only to reach sendSportData2Server.
	 */
	private static SportDataNetHelper sportDataNetHelper = null;
	
	public static SportDataNetHelper getInstance(){
		if(sportDataNetHelper == null){
			sportDataNetHelper = new SportDataNetHelper();
		}
		return sportDataNetHelper;
	}
	
	/**
	 * The upload runs later on ThreadPool. Success shows up only as the id's pending record being
	 * cleared.
	 */
	public void sendSportData2Server(long sport_id){
		ThreadPool.add(new SendDataRunnable(sport_id));
	}
	
	/**
	 * Each pending id becomes its own SendDataRunnable, queued separately.
	 */
	public void checkUnSuccessfullSendSportData(){
		ThreadPool.add(new FetchUnSuccessfullSendSportData());
	}
	
	/**
	 * The queued task does nothing when the local copy is already synced.
	 */
	public void getSportDetail(long sport_id){
		ThreadPool.add(new SportDetailsRunnable(sport_id));
	}
	
	public void getTopSportRecords(){
		ThreadPool.add(new TopSportRecordsRunnable());
		
		//上传用户的步幅
		StrideHelper.sendStrideToServer();
	}
	
	/**
	 * 发送运动数据的内部类
	 *
	 */
	class SendDataRunnable implements Runnable{

		/**
		 * Sport to upload, fixed at construction and used for every table read, the pending mark
		 * and any deletion.
		 */
		private long sport_id = 0;
		
		public SendDataRunnable(long sport_id){
			this.sport_id = sport_id;
		}
		
		@Override
		public void run() {
			try{
				HashMap<String, String> params = new HashMap<String, String>();
				BaseSportInfo baseSportInfo = BaseSportInfo.getBaseSportInfo(sport_id);
				
				int duration = baseSportInfo.getDuration();
				double distance = baseSportInfo.getDistance();
				// Worked cases: 120 s and 400 m is deleted, 120 s and 600 m is kept, and 600 s and
				// 90 m is deleted because any distance under 100 m is dropped. Deleted sports
				// never get a pending mark, so they never reach the server or the retry list.
				if((duration < 3*60 && distance < 500) || distance < 100){	//时间小于3分钟且距离小于500米 或者距离小于100米
					//删除不保存的运动
					SportInfo.delete(sport_id);
				}else{
					// Each table is read by the same sport_id and serialized with fastjson into a
					// form field. The field keys below are the names the request sends.
					List<GpsInfo> gpsInfos = GpsInfo.getGpsInfos(sport_id);
					List<HrInfo> hrInfos = HrInfo.getHrInfos(sport_id);
					List<ResultHr> resultHrs = ResultHr.getResultHrs(sport_id);
					List<KmInfo> kmInfos = KmInfo.getKmInfos(sport_id);
					List<PitchInfo> pitchInfos = PitchInfo.getPitchInfos(sport_id);
					List<MinPace> minPaces = MinPace.getMinPaces(sport_id);
					
					
					params.put("uid", PrefUtil.getUid());
					params.put("sports", JSON.toJSONString(baseSportInfo));
					params.put("gps", JSON.toJSONString(gpsInfos));
					params.put("hr", JSON.toJSONString(hrInfos));
					params.put("hr_result", JSON.toJSONString(resultHrs));
					params.put("pace", JSON.toJSONString(kmInfos));
					params.put("pitch", JSON.toJSONString(pitchInfos));
					params.put("pace_rt", JSON.toJSONString(minPaces));
					
					//记录上传的运动，上传成功后再删除该记录
					IDataSendRecorderDbHelper.onDataSend(sport_id);
					
					//发送请求
					String send_sport_result = NetHelper2.getInstance().sendRequest(params, "https://api.example/index.php/sport/sports/addSports");
					
					// The pending mark is set before the request. A thrown exception or any reply
					// other than result 1 or 2 therefore leaves the id for
					// checkUnSuccessfullSendSportData.
					ILog.e("wx", "--send_sport_result--::  sport_id: " + sport_id + "  : " + send_sport_result);
					
					// The reply must be JSON with integer responseCode and result. A non-JSON body
					// or a missing key throws, the catch below takes it, and the id stays pending.
					JSONObject jsonObject = new JSONObject(send_sport_result);
					int responseCode = jsonObject.getInt("responseCode");
					if(200 == responseCode){
						
						int result = jsonObject.getInt("result");
						// Result 1 or 2 clears the pending mark and refreshes user info; any other
						// value leaves the id pending for a later retry.
						if(1 == result || 2 == result){
							switch(result){
								case  1:
								case  2:
									//删除上传失败的记录表
									IDataSendRecorderDbHelper.onDataSendSuccess(sport_id);
									
									//去获取用户信息
									UserNetHelper.getUserInfo(IApplication.getInstance());
									
									// Result 2 also deletes the local sport row, after the pending
									// mark is cleared.
									if(2 == result){
										SportInfo.delete(sport_id);
									}
									break;
							}
						}
					}
				}
			}catch(Exception e){
				// Any failure, including in the local reads above, leaves whatever pending mark
				// was set.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取运动详情的内部类
	 *
	 */
	class SportDetailsRunnable implements Runnable{

		/**
		 * Sport whose details are fetched and written into the local tables.
		 */
		private long sport_id = 0;
		
		public SportDetailsRunnable(long sport_id){
			this.sport_id = sport_id;
		}
		
		@Override
		public void run() {
			try{
				
				SportInfo local_sportInfo = SportInfo.getSportInfo(sport_id);
				// The request is skipped only when a local row exists and its sysn is 1. A missing
				// row or any other sysn value triggers the fetch.
				if(local_sportInfo == null || 1 != local_sportInfo.getSysn()){
					
					HashMap<String, String> params = new HashMap<String, String>();
					
					params.put("uid", PrefUtil.getUid());
					params.put("sportId", sport_id + "");
					
					//发送请求
					String sport_detail_result = NetHelper2.getInstance().sendRequest(params, "https://api.example/index.php/sport/sports/getSportDetails");
					
					//解析数据
					JSONObject jsonObject = new JSONObject(sport_detail_result);
					int responseCode = jsonObject.getInt("responseCode");
					if(200 == responseCode){
						
						// Only result 1 writes anything. Other results are ignored.
						int result = jsonObject.getInt("result");
						switch(result){
							case  1:
								// Each section is optional and is parsed into its model class
								// before being passed to that class's updateDetail method. If one
								// section throws, the sections after it are not stored.
								if(jsonObject.has("hr")){
									JSONArray jsonArray = jsonObject.getJSONArray("hr");
									List<HrInfo> hrInfos = JSON.parseArray(jsonArray.toString(), HrInfo.class);

									ILog.e("--detail-hr-: " + jsonArray.toString());
									
									HrInfo.updateDetailHrInfos(hrInfos);
								}
								
								if(jsonObject.has("sport")){
									JSONObject jsonObject2 = jsonObject.getJSONObject("sport");
									SportInfo sportInfo = JSON.parseObject(jsonObject2.toString(), SportInfo.class);
									
									ILog.e("--detail-sportInfo-: " + jsonObject2.toString());
									
									SportInfo.updateDetailSport(sportInfo);
									// The broadcast goes out as soon as the sport row is written,
									// before the gps, pace, record, pitch, hr_result and pace_rt
									// sections below are stored.
									BroadcastUtil.sendBroadcast("LD_PBZN_sportDetailUpdated");
								}
								
								if(jsonObject.has("gps")){
									JSONArray jsonArray = jsonObject.getJSONArray("gps");
									List<GpsInfo> gpsInfos = JSON.parseArray(jsonArray.toString(), GpsInfo.class);
									
									ILog.e("--detail-gpsInfos-: " + jsonArray.toString());

									GpsInfo.updateDetailGpsInfos(gpsInfos);
								}
								
								if(jsonObject.has("pace")){
									JSONArray jsonArray = jsonObject.getJSONArray("pace");
									List<KmInfo> kmInfos = JSON.parseArray(jsonArray.toString(), KmInfo.class);

									ILog.e("--detail-kmInfos-: " + jsonArray.toString());
									
									KmInfo.updateDetailKmInfos(kmInfos);
								}
								
								if(jsonObject.has("record")){
									JSONArray jsonArray = jsonObject.getJSONArray("record");
									List<RecordInfo> recordInfos = JSON.parseArray(jsonArray.toString(), RecordInfo.class);
									
									ILog.e("--detail-recordInfos-: " + jsonArray.toString());
									
									RecordInfo.updateDetailRecordInfos(recordInfos);
								}
								
								if(jsonObject.has("pitch")){
									JSONArray jsonArray = jsonObject.getJSONArray("pitch");
									List<PitchInfo> pitchInfos = JSON.parseArray(jsonArray.toString(), PitchInfo.class);

									ILog.e("--detail-pitchInfos-: " + jsonArray.toString());
									
									PitchInfo.updateDetailPitchInfos(pitchInfos);
								}
								
								if(jsonObject.has("hr_result")){
									JSONArray jsonArray = jsonObject.getJSONArray("hr_result");
									List<ResultHr> resultHrs = JSON.parseArray(jsonArray.toString(), ResultHr.class);

									ILog.e("--detail-resultHrs-: " + jsonArray.toString());
									
									ResultHr.updateDetailResultHrs(resultHrs);
								}
								
								if(jsonObject.has("pace_rt")){
									JSONArray jsonArray = jsonObject.getJSONArray("pace_rt");
									List<MinPace> minPaces = JSON.parseArray(jsonArray.toString(), MinPace.class);

									ILog.e("--detail-minPaces-: " + jsonArray.toString());
									
									MinPace.updateDetailMinPaces(minPaces);
								}
								
								break;
						}
					}
					
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取最佳纪录的内部类
	 *
	 */
	class TopSportRecordsRunnable implements Runnable{
		
		public TopSportRecordsRunnable(){
		}
		
		@Override
		public void run() {
			try{
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", PrefUtil.getUid());
				
				//发送请求
				String top_sport_records_result = NetHelper2.getInstance().sendRequest(params, "https://api.example/index.php/sport/sports/getSportRecords");
				
				ILog.e("--top_sport_records_result--: " + top_sport_records_result);
				
				//解析数据
				JSONObject jsonObject = new JSONObject(top_sport_records_result);
				int responseCode = jsonObject.getInt("responseCode");
				if(200 == responseCode){
					
					int result = jsonObject.getInt("result");
					switch(result){
						case  1:
							// With result 1 the records array is read with getJSONArray, so a
							// reply without it throws into the catch below and nothing is stored.
							JSONArray jsonArray = jsonObject.getJSONArray("records");
							List<TopRecord> topRecords = JSON.parseArray(jsonArray.toString(), TopRecord.class);
							
							RecordInfo.updateBasicTopSportRecord(topRecords);
							
							break;
					}
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	class FetchUnSuccessfullSendSportData implements Runnable{
		
		public FetchUnSuccessfullSendSportData(){
		}

		@Override
		public void run() {
			// Reads every sport id still marked pending.
			ArrayList<Long> list = IDataSendRecorderDbHelper.getAllUnSuccessfullSendData();
			int size = list.size();
			if(size != 0){
				for(long sport_id : list){//都发一下
					
					// Each upload sets its pending mark again before sending, so an id leaves the
					// list only after a reply of 1 or 2.
					sendSportData2Server(sport_id);
				}
			}
		}
		
	}

}
