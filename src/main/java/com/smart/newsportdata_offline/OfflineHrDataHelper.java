/*
 * Replays offline heart-rate samples for one session. Each sample goes to an HrDataCalculateHelper
 * and into hr_array keyed by its sport_time. onOfflineDataComplete finishes the calculator and
 * passes the whole map to HrInfo.saveHrData.
 */
package com.smart.newsportdata_offline;

import android.util.SparseIntArray;

import com.smart.newsportdata.HrDataCalculateHelper;
import com.smart.newsportdata.HrInfo;

import java.util.LinkedList;

public class OfflineHrDataHelper {
	private long sport_id = 0;
	private LinkedList<int[]> data = null;
	
	private  HrDataCalculateHelper hrDataCalculateHelper = null;

	private SparseIntArray hr_array = new SparseIntArray();
	
	public OfflineHrDataHelper(long sport_id, LinkedList<int[]> data) {
		this.sport_id = sport_id;
		this.data = data;
		hrDataCalculateHelper = new HrDataCalculateHelper(sport_id);
	}
	
	public void onReceiveOfflineDevData(int hr,int steps,int sport_time){
		hrDataCalculateHelper.onReceiveOfflineDevData(hr,steps,sport_time);
		// A later sample with the same sport_time overwrites the earlier one, so the saved map
		// keeps one value per time.
		hr_array.put(sport_time, hr);
	}
	
	public HrDataCalculateHelper getHrDataCalculateHelper(){
		return hrDataCalculateHelper;
	}
	
	public void onOfflineDataComplete(){
		hrDataCalculateHelper.onOfflineDataComplete();
		HrInfo.saveHrData(sport_id,hr_array);
	}
}
