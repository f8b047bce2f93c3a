/*
 * Lets the user pick a new custom duration in minutes on a number wheel and hands it back to the
 * calling screen. The wheel offers 3 to 360, minus the durations already stored and the fixed
 * values 10, 30, 60 and 120. Each wheel change updates customTime and posts message 0, which
 * refreshes the result label on the main thread. Saving shows a toast for a stored or fixed value.
 * Otherwise it sets result code 10 with the value times 60 under "time" and finishes.
 */
package com.smart.newsport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.wheelview.custom.NumberWheelViewLayout;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomTimeActivity extends BaseActivitiy{
	private CustomFontTextView resultTextView = null;
	private NumberWheelViewLayout numberWheelViewLayout = null;
	/**
	 * The minute value currently picked. It starts at the first wheel entry and follows every
	 * wheel change.
	 */
	private int customTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_time_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		super.getIntentData();
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setLeftBtnText(R.string.cancel);
		titleView.setCenterTitleText(R.string.string_1075);
		titleView.setRightBtnText(R.string.save);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			public void onLeftBtnClick() {
				onBackPressed();
			}

			public void onRightBtnClick() {
				onRightBtnClicked();
			}
		});
	}
	
	@Override
	protected void initViews() {
		resultTextView = (CustomFontTextView) findViewById(R.id.result_textview);
		numberWheelViewLayout = (NumberWheelViewLayout) findViewById(R.id.number_wheelview_layout);
		numberWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		numberWheelViewLayout.setNumberWheelViewListener(new WheelViewListener());
		numberWheelViewLayout.setUnitText(context.getString(R.string.minute_text));
		Integer[] numRanges = initNumRanges();
		numberWheelViewLayout.setRangeNums(numRanges);
		// Seeds customTime from the first wheel value, so saving without moving the wheel uses the
		// value on screen. With nothing stored, that value is 3.
		customTime = numRanges[0];
		numberWheelViewLayout.freshViews(numRanges[0]);
		handler.sendEmptyMessage(0);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				resultTextView.setText(customTime + " " + context.getString(R.string.minute_text));
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Stored times are divided by 60 so they compare in minutes; for example, a stored 900 removes
	 * 15 from the wheel. With nothing stored, the result is 3 to 360 without 10, 30, 60 and 120,
	 * which is 354 values in ascending order.
	 */
	private Integer[] initNumRanges(){
		ArrayList<CustomTime> customDistances = CustomTime.getCustomTimes();
		List<Integer> special_list = new ArrayList<Integer>();
		for(CustomTime customTime : customDistances){
			special_list.add(customTime.getTime() / 60);
		}
		
		special_list.add(10);
		special_list.add(30);
		special_list.add(60);
		special_list.add(120);
		
		List<Integer> result_list = new ArrayList<Integer>();
		for(int i = 3; i < 361; i++){
			if(!special_list.contains(i)){
				if(!result_list.contains(i)){
					result_list.add(i);
				}
			}
		}
		
		Integer[] result_data = new Integer[0];
		Integer[] result_data1 = result_list.toArray(result_data);
		return result_data1;
	}
	
	class WheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener{
		/**
		 * Called on each wheel change. Message 0 redraws the label from the new value.
		 */
		public void onValueChg(int newValue) {
			customTime = newValue;
			handler.sendEmptyMessage(0);
		}
	}
	
	private void onRightBtnClicked(){
		boolean customTimeExist = CustomTime.customTimeExist(customTime);
		if(customTimeExist || customTime == 10 || customTime == 30 || customTime == 60 || customTime == 120){
			ToastHelper.makeText(context, R.string.string_1076);
		}else{
			Intent intent = new Intent(context, TimeActivity.class);
			// The duration is sent as minutes times 60, so 45 minutes becomes 2700. That is the
			// scale the adapter and picker divide by 60 when showing stored times.
			intent.putExtra("time", customTime * 60);
			setResult(10, intent);
			finish();
		}
	}

}
