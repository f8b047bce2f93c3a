/*
 * Builds a white overlay in code with a centered no-data message. It starts GONE, and because it
 * is clickable it absorbs taps meant for the views under it once shown.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

/**
 * 心率页无心率数据时盖在页面上的提示，默认隐藏
 */
public class ResultNoHrDataTipView extends LinearLayout {

	public ResultNoHrDataTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(getResources().getColor(R.color.white));
		setClickable(true);
		TextView textView = new TextView(context);
		textView.setText(R.string.result_no_hr_data_tip);
		addView(textView);
		setVisibility(GONE);
	}
}
