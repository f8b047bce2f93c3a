/*
 * Builds, in code, a centered white-text banner on the R.color.c1 background. It starts GONE, so
 * whatever shows it during a sync must also hide it again.
 */
package com.smart.sportdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

/**
 * 运动记录页顶部的“正在同步手环数据”横幅，默认隐藏，同步时滑出
 */
public class SportDataSynLayoutView extends LinearLayout {

	public SportDataSynLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(getResources().getColor(R.color.c1));
		TextView textView = new TextView(context);
		textView.setText(R.string.sport_data_syn_tip);
		textView.setTextColor(0xffffffff);
		addView(textView);
		setVisibility(GONE);
	}
}
