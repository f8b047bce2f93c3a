/*
 * Holds one lazily created shared instance; getLatLng hands back the location it receives
 * unchanged.
 */
package com.smart.sport;

import com.amap.api.maps.model.LatLng;
import com.smart.newsportting.BleData;

public class DataMonitor{

	private static int[] steps = new int[]{1,2,3,4};
	private static int last_hr = 0;
	private static DataMonitor dataMonitor = null;
	
	
	BleData bleData = new BleData();
	public static DataMonitor getInstance(){
		// Creates the instance on the first call; later calls return that same object.
		if(dataMonitor == null){
			dataMonitor = new DataMonitor();
		}
		return dataMonitor;
	}
	
	/*模拟心率*/
	public  void simlateHrAndSteps(){
	}
	
	public LatLng getLatLng( LatLng latLng){
		return latLng;
	}

	/*模拟定位*/
	private LatLng latLng = null;
	int count = 0;
}
