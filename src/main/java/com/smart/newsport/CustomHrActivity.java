/*
 * Lets the user set a custom heart-rate range with two number wheels and returns it to the calling
 * screen. Each wheel listener stores its value in min_hr or max_hr and posts message 0, and the
 * main-thread handler then shows the range as min~max with the bpm label. Saving checks that max
 * is not below min and that CustomHr holds no identical range, with a toast for either failure.
 * Otherwise it sets result code 100 with min and max extras and finishes.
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

/**
 * CustomHrActivity 定制心率页
 * 
 */
public class CustomHrActivity extends BaseActivitiy {

	private CustomFontTextView resultTextView = null;

	private NumberWheelViewLayout minWheelViewLayout = null;
	private NumberWheelViewLayout maxWheelViewLayout = null;

	/**
	 * Beats per minute; initViews sets 150 and 180 to match where the wheels start.
	 */
	private int min_hr = 0;
	private int max_hr = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_hr_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		super.getIntentData();
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setLeftBtnText(R.string.cancel);
		commonTitleView.setCenterTitleText(R.string.string_1072);
		commonTitleView.setRightBtnText(R.string.save);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
			
			@Override
			public void onRightBtnClick() {
				onRightBtnClicked();
			}
		});
	}

	@Override
	protected void initViews() {
		resultTextView = (CustomFontTextView) findViewById(R.id.result_textview);
		
		minWheelViewLayout = (NumberWheelViewLayout) findViewById(R.id.min_hr_wheelview_layout);
		minWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		minWheelViewLayout.setUnitLayoutVisibility(View.GONE);
		minWheelViewLayout.setNumberWheelViewListener(new MinWheelViewListener());
		min_hr = 150;
		// The lower wheel spans 130 to 210 and the upper spans 140 to 220, so the ranges overlap
		// and an inverted pair such as 200 and 150 can be picked; onRightBtnClicked refuses that
		// pair.
		minWheelViewLayout.setNumberRange(130, 210/*max*/);
		minWheelViewLayout.freshViews(150);
		
		maxWheelViewLayout = (NumberWheelViewLayout) findViewById(R.id.max_hr_wheelview_layout);
		maxWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		maxWheelViewLayout.setUnitLayoutVisibility(View.GONE);
		maxWheelViewLayout.setNumberWheelViewListener(new MaxWheelViewListener());
		max_hr = 180;
		maxWheelViewLayout.setNumberRange(140/*min*/, 220);
		maxWheelViewLayout.freshViews(180);
		
		handler.sendEmptyMessage(0);
	}

	/**
	 * 右按钮点击事件
	 */
	private void onRightBtnClicked() {
		// Equal bounds such as 160 and 160 pass; only a max strictly below min is refused.
		if (max_hr < min_hr) {
			ToastHelper.makeText(context, R.string.string_1073);
		} else {
			boolean exist = CustomHr.customHrExist(min_hr, max_hr);
			if (exist) {
				ToastHelper.makeText(context, R.string.string_1074);
			} else {
				Intent intent = new Intent(context, HrZoneActivity.class);
				intent.putExtra("min", min_hr);
				intent.putExtra("max", max_hr);
				setResult(100, intent);
				finish();
			}
		}
	}

	/**
	 * Label updates go through the main looper; with the defaults the text reads 150~180 followed
	 * by the bpm string.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				resultTextView.setText(min_hr + "~" + max_hr + " " + context.getString(R.string.bpm_text));
				break;
			default:
				break;
			}
		}
	};

	class MaxWheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {
		@Override
		public void onValueChg(int newValue) {
			max_hr = newValue;
			handler.sendEmptyMessage(0);
		}
	}
	
	class MinWheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {
		@Override
		public void onValueChg(int newValue) {
			min_hr = newValue;
			handler.sendEmptyMessage(0);
		}
	}
}
