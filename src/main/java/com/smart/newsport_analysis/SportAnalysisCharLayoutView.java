/*
 * Inflates a chart layout that holds a grid inside a horizontal scroll view, passes two compared
 * sport records to the grid's adapter, and lets two arrow images scroll the chart to either end.
 * The adapter is created only in initViews, so setCompareData needs that hook to have run first.
 */
package com.smart.newsport_analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 运动分析-对比 - 图表部分
 * 
 */
public class SportAnalysisCharLayoutView extends BaseRelativeLayout {
	private HorizontalScrollView horizontalScrollView = null;
	private SportAnalysisAdapter adapter = null;//适配器
	
	public SportAnalysisCharLayoutView(Context context) {
		super(context);
		init();
	}
	public SportAnalysisCharLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportAnalysisCharLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_analysis_char_layout_view, this);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// The grid is given a fixed width of five 120dp columns plus 40dp (640dp in all),
		// converted to pixels, so it can be wider than the visible area and scroll sideways.
		params.width = DeviceInfo.dip2px(context, 120 * 5 + 40);
		gridView.setLayoutParams(params);
		adapter = new SportAnalysisAdapter(context);
		gridView.setAdapter(adapter);
	}
	
	public void setCompareData(int compare_type, CompareSport compareSport_1, CompareSport compareSport_2 ){
		// If either record is null, nothing is updated and the chart keeps what it showed before.
		if(compareSport_1 != null && compareSport_2 != null){
			adapter.setCompareData(compare_type, compareSport_1, compareSport_2);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void initListener() {
		findViewById(R.id.left_scroll_imageView).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				horizontalScrollView.smoothScrollTo(0, 0);
			}
		});
		findViewById(R.id.right_scroll_imageView).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 1500dp is past the 640dp grid width. HorizontalScrollView clamps the target to
				// its largest scroll offset, so this lands on the right end.
				horizontalScrollView.smoothScrollTo(DeviceInfo.dip2px(context, 1500), 0);
			}
		});
	}
}
