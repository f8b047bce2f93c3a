/*
 * Lets the user pick a new custom distance in whole kilometres on a number wheel and returns it in
 * metres to the calling screen. The wheel offers 1 to 100, minus preset values and distances
 * already saved. Each wheel change updates customDistance and posts message 0, so the handler
 * refreshes the label on the main thread. Saving shows a toast when customDistanceExist reports a
 * match; otherwise it sets the result and the page finishes.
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
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomDistanceActivity 定制距离页
 * 
 */
public class CustomDistanceActivity extends BaseActivitiy {

	private CustomFontTextView resultTextView = null;

	private NumberWheelViewLayout numberWheelViewLayout = null;

	/**
	 * Current pick in kilometres; initViews replaces it with the first wheel value.
	 */
	private int customDistance = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_distance_activity_view);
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
		commonTitleView.setCenterTitleText(R.string.string_1070);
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
		
		numberWheelViewLayout = (NumberWheelViewLayout) findViewById(R.id.number_wheelview_layout);
		numberWheelViewLayout.setOperateLayoutVisibility(View.GONE);
		numberWheelViewLayout.setNumberWheelViewListener(new WheelViewListener());
		numberWheelViewLayout.setUnitText(getString(R.string.km_text));
		Integer[] data = initNumRanges();
		numberWheelViewLayout.setRangeNums(data);
		// Starting on the first allowed value keeps the label and the saved result in step with
		// the wheel; with no distances saved this is 2, because 1 is a preset.
		customDistance = data[0];
		numberWheelViewLayout.freshViews(data[0]);
		
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 初始化数字框所需的数字范围
	 * @return Integer[] - 数字范围数组
	 */
	private Integer[] initNumRanges() {
		ArrayList<CustomDistance> customDistance_list = CustomDistance.getCustomDistances();
		List<Integer> special_list = new ArrayList<Integer>();
		for (CustomDistance customDistance : customDistance_list) {
			// Stored values are metres and are divided as integers before MathUtil.double2Integer,
			// so 21000 becomes 21 and 1500 becomes 1.
			special_list.add(MathUtil.double2Integer(customDistance.getDistance() / 1000));
		}
		special_list.add(1);
		special_list.add(3);
		special_list.add(5);
		special_list.add(10);
		special_list.add(21);
		special_list.add(42);
		List<Integer> result_list = new ArrayList<Integer>();
		// Builds 1 to 100 km and skips saved and preset values; with 7000 m saved, for example, 7
		// is absent from the wheel.
		for (int i=1; i<101; i++) {
			if (!special_list.contains(i)) {
				if (!result_list.contains(i)) {
					result_list.add(i);
				}
			}
		}
		Integer[] result_data = new Integer[0];
		Integer[] result_data1 = result_list.toArray(result_data);
		return result_data1;
	}

	/**
	 * 右按钮点击事件
	 */
	private void onRightBtnClicked() {
		boolean exist = CustomDistance.customDistanceExist(customDistance);
		if (exist) {
			ToastHelper.makeText(context, R.string.string_1071);
		} else {
			Intent intent = new Intent(context, DistanceActivity.class);
			// The result carries metres under result code 10, so picking 7 sends 7000.
			intent.putExtra("distance", customDistance * 1000);
			setResult(10, intent);
			finish();
		}
	}

	/**
	 * Bound to the main looper, so wheel callbacks can post label updates safely from the UI
	 * thread; message 0 shows the current pick followed by the km_text string.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				resultTextView.setText(customDistance + " " + context.getString(R.string.km_text));
				break;
			default:
				break;
			}
		}
	};

	class WheelViewListener extends NumberWheelViewLayout.NumberWheelViewListener {
		@Override
		public void onValueChg(int newValue) {
			customDistance = newValue;
			handler.sendEmptyMessage(0);
		}
	}
}
