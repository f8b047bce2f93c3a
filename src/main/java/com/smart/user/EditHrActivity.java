/*
 * Lets the user pick one heart-rate value on a number wheel and returns it to the caller as an
 * activity result. The caller's extras choose the mode: isMinHr equal to 1 means resting heart
 * rate with a 60 to 80 range, and any other value means maximum heart rate with a 160 to 220
 * range. Each wheel change is stored in min_hr and posted as message 0 to a main-thread handler
 * that rewrites the result text. Save returns min_hr and the unchanged mode under result code 100.
 */
package com.smart.user;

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

/**
 * 编辑心率页面
 *
 */
public class EditHrActivity extends BaseActivitiy {
	
	private CustomFontTextView resultTextView = null;
	private CustomFontTextView tipTextView = null;
	
	private NumberWheelViewLayout minWheelViewLayout = null;
	
	private int min_hr = 0;
	/**
	 * Mode flag copied from the intent. Only the value 1 selects resting mode, so the 2 sent for
	 * maximum heart rate and the default 0 both select maximum.
	 */
	private int isMinHr = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.edit_hr_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		isMinHr = getIntent().getIntExtra("isMinHr", 0);
		min_hr = getIntent().getIntExtra("hr", 0);
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setLeftBtnText(R.string.cancel);
		commonTitleView.setCenterTitleText(isMinHr == 1 ? R.string.static_hr : R.string.max_heart_rate);
		commonTitleView.setRightBtnText(R.string.save);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				onRightBtnClicked();
			}
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void initViews() {
		resultTextView = (CustomFontTextView)findViewById(R.id.result_textview);
		tipTextView = (CustomFontTextView)findViewById(R.id.tip_textview);
		tipTextView.setText(isMinHr == 1 ? R.string.string_1199 : R.string.string_1200);
		minWheelViewLayout = (NumberWheelViewLayout)findViewById(R.id.min_hr_wheelview_layout);
		minWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		minWheelViewLayout.setUnitLayoutVisibility(View.GONE);
		minWheelViewLayout.setNumberWheelViewListener(new MinWheelViewListener());
		if(isMinHr == 1){
			minWheelViewLayout.setNumberRange(60, 80);
		}else{
			minWheelViewLayout.setNumberRange(160, 220);
		}
		// Positions the wheel at the value received from the caller. If the wheel never reports a
		// change, that same value is what save returns.
		minWheelViewLayout.freshViews(min_hr);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	/**
	 * 右按钮点击时
	 */
	private void onRightBtnClicked(){
		Intent intent = new Intent(context, HrRangeEditActivity.class);
		intent.putExtra("isMinHr", isMinHr);
		intent.putExtra("hr", min_hr);
		// Result code 100 is the only code HrRangeEditActivity.onActivityResult acts on, and it
		// reads both extras back there.
		setResult(100, intent);
		finish();
	}
	
	/**
	 * 数字滚轮事件监听
	 *
	 */
	class MinWheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener{

		@Override
		public void onValueChg(int number) {
			min_hr = number;
			// Posting to the main-looper handler puts the text update on the UI thread, whichever
			// thread the wheel reports from.
			handler.sendEmptyMessage(0);
		}
		
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				resultTextView.setText(min_hr + " " + context.getString(R.string.times_per_minute));
				break;
			default:
				break;
			}
		};
	};
	
}
