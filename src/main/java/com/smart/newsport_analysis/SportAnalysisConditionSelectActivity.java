/*
 * Screen where the user chooses to compare sports by time or by distance, and which then opens the
 * matching selection screen. It registers itself in the activity stack under key 100002, the same
 * key the comparison screen uses, so both can be cleared together when a new comparison is
 * confirmed.
 */
package com.smart.newsport_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动分析-对比 - 条件选择
 * 
 */
public class SportAnalysisConditionSelectActivity extends BaseActivitiy{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the overridden initTitle and
		// initListener call findViewById, which needs the content in place if the base onCreate
		// runs them.
		setContentView(R.layout.sport_analysis_condition_select_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(100002, this);
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(getString(R.string.string_128));
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener(){
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void initViews() {
		super.initViews();
	}
	
	@Override
	protected void initListener() {
		// Both rows share one listener, which branches on the id of the clicked view. A new option
		// needs its id added here and a case added in the listener.
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.time_layout);
		idList.add(R.id.dis_layout);
		
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener(){
		@Override
  	  public void onClick(View v) {
		  switch (v.getId()) {
		  case R.id.time_layout:// 按时间对比
			  startActivity(new Intent(context, AnalysisTimeSelectActivity.class));
			  break;
		  case R.id.dis_layout:// 按距离对比
			  startActivity(new Intent(context, AnalysisDistanceSelectActivity.class));
			  break;
		  }
	  }
	};
}
