/*
 * Filters AMap location fixes and passes each one on, with a state, to every GPS listener
 * registered in CallBackControl, together with the running total distance. At most one fix is
 * handled in any six-second window. A fix with satellites is needed to set the first anchor point.
 * While paused by hand, the anchor follows the fixes without adding distance. Speeds above 90 are
 * reported as EXCEPTION. Zero speed or zero distance is reported as UNCHANGE. Any other fix adds
 * its distance to the total and moves the anchor.
 */
package com.smart.newsportting;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.smart.listener.CallBackControl;
import com.smart.listener.GpsLocationChangeListener;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p><br>Title: 定位点的数据过滤
 * <br>Description:	过滤后的点分发给监听集合里的监听者
 */
public class MapLocationListenHelper {
	
	private LatLng lastLatLng = null ;
	private boolean isFirstLoc = true ;
	private float totalDistance = 0f ;
	private boolean pauseByHand = false ;
	private long last_point_time = 0l ;
	
	/** 
	 * 定位数据回调  <br>
	 * @param location
	 */
	public void onReceiveLocation(AMapLocation location){
		// Thanks to short-circuit evaluation, a null location does not use up the time slot.
		if(location != null  && isTimeValide()) {
			if(isFirstLoc){
				isFirstLoc = false ;
			}
			typeGpsLocationChanged(location);
		}
	}
	

	/**
	 * 判断定位点的状态并累计距离
	 */
	private void typeGpsLocationChanged(AMapLocation location) {
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		int satellites = location.getSatellites();
		if (lastLatLng == null) {
			// Until a fix with more than zero satellites arrives, there is no anchor and every fix
			// is reported as UNCHANGE with distance 0.
			if (satellites > 0) {
				lastLatLng = latLng;
			}
		}
		
		if (lastLatLng == null) {
			onLactionChange(LatLngState.UNCHANGE, location, latLng, 0) ;
			return;
		}
		
		if (pauseByHand) {
			// Moving the anchor while paused means the gap covered during the pause is never added
			// to the total.
			lastLatLng = latLng;
			return;
		}
		float speed = location.getSpeed(); // 当前速度
		float distance_per_latLng = AMapUtils.calculateLineDistance(lastLatLng, latLng); //两点间距离
		
		if(speed > 90.0F){
			// The anchor and total are not changed, but listeners still receive the measured
			// distance to the anchor.
			onLactionChange(LatLngState.EXCEPTION, location, latLng, distance_per_latLng) ;
		}else{
			if (0 == distance_per_latLng || speed == 0) {
				// The anchor is not moved here either, so small moves are measured from the same
				// anchor until one is accepted.
				onLactionChange(LatLngState.UNCHANGE, location, latLng, distance_per_latLng) ;
				return;
			}
			
			if (0 != speed) {
				totalDistance = MathUtil.addFloat(totalDistance, distance_per_latLng);
				lastLatLng = latLng;
				onLactionChange(LatLngState.NORMAL, location, latLng, distance_per_latLng) ;
				ILog.e("-----latLng-----: "+"两点距离: "+distance_per_latLng+"      总距离: "+totalDistance+"   速度: "+speed) ;
			}
		}
	}
	
	/**
	 *功能：时间控制, 6秒内只处理一个定位点
	 */
	private boolean isTimeValide() {
		long sysTime = System.currentTimeMillis();
		// last_point_time starts at 0, so the first fix always passes. For fixes at t, t+3 s and
		// t+7 s, the second is dropped and the third is accepted; a fix exactly 6000 ms after the
		// last one is dropped.
		if (sysTime - last_point_time > 6000L) {
			last_point_time = sysTime;
			return true;
		} else {
			return false;
		}
	}


	public void setPauseByHand(boolean pauseByHand) {
		this.pauseByHand = pauseByHand;
	}

	public LatLng getLastLatLng() {
		return lastLatLng;
	}

	/** 
	 * gps 位置改变 callback
	 * @param latLngState
	 * @param location
	 * @param latLng
	 * @param distance_per_latLng
	 */
	private void onLactionChange(LatLngState latLngState, AMapLocation location, LatLng latLng,double distance_per_latLng) {
		// Listeners get the total after this fix has been added, together with this fix's own
		// distance.
		ArrayList<GpsLocationChangeListener> gpsListeners = CallBackControl.getInstance().getGpsListeners() ;
		Iterator<GpsLocationChangeListener> it = gpsListeners.iterator();
		GpsLocationChangeListener ls = null ;
		while (it.hasNext()) {
			ls = it.next() ;
			ls.onGpsLocationChanged(latLngState, location, latLng, totalDistance, distance_per_latLng);
		}
	}
}
