/*
 * Six-tab heart-rate zone selector for one workout. setSport_id posts a delayed refresh that loads
 * the workout's ResultHr records and writes each zone's percentage onto its tab. The refresh also
 * derives the "other" share as the remainder of 100, caches records by zone type and hands the
 * list to the listener. A second delayed message then selects the type 2 tab, which enlarges it
 * and reports that zone's record through onHrSelected. onControlClick maps tab ids to zone types 0
 * to 5, with the lower tab standing for type 0.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.ResultHr;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ResultHrControlLayoutView extends BaseRelativeLayout
{
	private CustomFontTextView hr_lower_textView = null;
	private CustomFontTextView hr_qs_textView = null;
	private CustomFontTextView hr_yy_textView = null;
	private CustomFontTextView hr_nl_textView = null;
	private CustomFontTextView hr_wy_textView = null;
	private CustomFontTextView hr_jx_textView = null;
	
	/**
	 * Zone records keyed by sport type, filled by freshDataViews and read by onControlClick.
	 * Entries are added or replaced but never removed, so a type missing from a later load keeps
	 * its earlier record.
	 */
	private SparseArray<ResultHr> result_array = new SparseArray<>();
	
	private int last_view_id = 0;
	/**
	 * Public, and also set by setSport_id; writing the field directly schedules no refresh.
	 */
	public long sport_id = 0;
	
	 public ResultHrControlLayoutView(Context context)
	 {
	 	super(context);
	 	init();
	 }
		
	 public ResultHrControlLayoutView(Context context, AttributeSet attrs)
	 {
		 	super(context, attrs);
		 	init();
		}
	 
	 public ResultHrControlLayoutView(Context context, AttributeSet attrs, int defStyleAttr)
	 {
		 	super(context, attrs, defStyleAttr);
		 	init();
	 }
		
	@Override
	protected void init()
	{
		super.init();
	}

	@Override
	protected void initViews()
	{
		LayoutInflater.from(context).inflate(R.layout.result_hr_control_layout_view, this);
		
		hr_lower_textView = (CustomFontTextView) findViewById(R.id.hr_lower_textview);
		hr_qs_textView = (CustomFontTextView) findViewById(R.id.hr_qs_textview);
		hr_yy_textView = (CustomFontTextView) findViewById(R.id.hr_yy_textview);
		hr_nl_textView = (CustomFontTextView) findViewById(R.id.hr_nl_textview);
		hr_wy_textView = (CustomFontTextView) findViewById(R.id.hr_wy_textview);
		hr_jx_textView = (CustomFontTextView) findViewById(R.id.hr_jx_textview);
		
		hr_lower_textView.setOnClickListener(listener);
		hr_qs_textView.setOnClickListener(listener);
		hr_yy_textView.setOnClickListener(listener);
		hr_nl_textView.setOnClickListener(listener);
		hr_wy_textView.setOnClickListener(listener);
		hr_jx_textView.setOnClickListener(listener);
		
		// Registers each tab under its view id; freshDataViews and onViewClicked reach the tabs
		// only through this map.
		array.put(R.id.hr_lower_textview, hr_lower_textView);
		array.put(R.id.hr_qs_textview, hr_qs_textView);
		array.put(R.id.hr_yy_textview, hr_yy_textView);
		array.put(R.id.hr_nl_textview, hr_nl_textView);
		array.put(R.id.hr_wy_textview, hr_wy_textView);
		array.put(R.id.hr_jx_textview, hr_jx_textView);
	}
	
	/**
	 * An empty list leaves tabs, cache and listener untouched and skips the default selection.
	 * Only types 1 to 5 add to total_ratio and get a tab text; other types are only cached.
	 */
	private void freshDataViews()
	{
		List<ResultHr> list = ResultHr.getResultHrs(sport_id);
		if(!list.isEmpty())
		{
			int total_ratio = 0;
			for(ResultHr resultHr : list)
			{
				int type = resultHr.getSport_type();
				int ratio = resultHr.getRatio();
				
				switch (type)
				{
					case 1:
						array.get(R.id.hr_qs_textview).setText(ratio + "%\n" + context.getString(R.string.string_1159));
						total_ratio += ratio;
					break;
					
					case 2:
						array.get(R.id.hr_yy_textview).setText(ratio + "%\n" + context.getString(R.string.string_1160));
						total_ratio += ratio;
					break;
					
					case 3:
						array.get(R.id.hr_nl_textview).setText(ratio + "%\n" + context.getString(R.string.string_1161));
						total_ratio += ratio;
					break;
					
					case 4:
						array.get(R.id.hr_wy_textview).setText(ratio + "%\n" + context.getString(R.string.string_1162));
						total_ratio += ratio;
	               break;
					
					case 5:
						array.get(R.id.hr_jx_textview).setText(ratio + "%\n" + context.getString(R.string.string_1163));
						total_ratio += ratio;
					break;

					default:
					break;
				}
				
				result_array.put(type, resultHr);
			}
			
			// Example: zone ratios 10, 30, 25, 20 and 5 sum to 90, so the lower tab shows 10%.
			int other_percent = 100 - total_ratio;
			array.get(R.id.hr_lower_textview).setText(other_percent + "%\n" + context.getString(R.string.other));
			// A type 0 record has its stored ratio replaced by the remainder. It is the same
			// object held in list, so the list passed to the listener carries the recomputed
			// value.
			ResultHr other_hr = result_array.get(0);
			if(other_hr != null)
			{
				other_hr.setRatio(other_percent);
				result_array.put(0, other_hr);
			}
			
			// A new list holding the same record objects: reordering it leaves list alone, but
			// changes to a record are shared.
			List<ResultHr> result_list = new ArrayList<>();
			result_list.addAll(list);
			if(hrControlListener != null)
			{
				hrControlListener.onValueChged(result_list);
			}
			
			// Selects the type 2 tab 300 ms later by default.
			handler.sendEmptyMessageDelayed(1, 300);
		}
	}
	
	/**
	 * The load waits 300 ms on the main looper, and after a non-empty load the default selection
	 * follows another 300 ms later.
	 */
	public void setSport_id(long sport_id)
	{
		this.sport_id = sport_id;
		
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	/**
	 * Maps a tab's view id to the tab. Its field initializer runs before any constructor body, so
	 * it exists when init() is called there.
	 */
	private SparseArray<CustomFontTextView> array = new SparseArray<>();
	
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case 0:
					freshDataViews();
			    break;

				case 1:
					onViewControlClick(R.id.hr_yy_textview);
				break;
				
				default:
				break;
			}
		}

	};
	
	OnClickListener listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int viewId = v.getId();
			onViewControlClick(viewId);
		}
	};
	
	/**
	 * Serves both real taps and the automatic default selection. It resizes the tabs first, then
	 * reports the matching zone.
	 */
	private void onViewControlClick(int viewId)
	{
		onViewClicked(viewId);
		onControlClick(viewId);
	}
	
	/**
	 * Walks all six tabs so the chosen one ends at 65 dp and the rest at 50 dp. A viewId not in
	 * the map leaves every tab at 50 dp.
	 */
	private void onViewClicked(int viewId)
	{
		int length = array.size();
		for(int i = 0; i < length; i++)
		{
			int key = array.keyAt(i);
			CustomFontTextView textView = array.get(key);
			
			// The picked tab is enlarged, also when it already was, as it stays the one selected.
			if(key == viewId)
			{
				last_view_id = viewId;
			   updateViewParams(textView);
			}
			else
			{
				restoreViewParams(textView);
			}
		}
	}
	
	/**
	 * The record is null when the last load had no entry of that type and none was cached before;
	 * it is passed on unchanged.
	 */
	private void onControlClick(int viewId)
	{
		switch (viewId)
		{
			case R.id.hr_lower_textview:
				onSelected(0, result_array.get(0));
			break;
			
			case R.id.hr_qs_textview:
				onSelected(1, result_array.get(1));
			break;
			
			case R.id.hr_yy_textview:
				onSelected(2, result_array.get(2));
			break;
			
			case R.id.hr_nl_textview:
				onSelected(3, result_array.get(3));
			break;
			
			case R.id.hr_wy_textview:
				onSelected(4, result_array.get(4));
			break;
			
			case R.id.hr_jx_textview:
				onSelected(5, result_array.get(5));
			break;
			
			default:
			break;
		}
	}
	
	/**
	 * Selected and unselected tabs differ only in height, 65 dp against 50 dp; both keep centred
	 * text.
	 */
	private void updateViewParams(CustomFontTextView textView)
	{
		ViewGroup.LayoutParams params = textView.getLayoutParams();
		params.height =  DeviceInfo.dip2px(context, 65);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
	}
	
	private void restoreViewParams(CustomFontTextView textView)
	{
		ViewGroup.LayoutParams params = textView.getLayoutParams();
		params.height = DeviceInfo.dip2px(context, 50);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
	}
	
	private void onSelected(int item, ResultHr resultHr)
	{
		if(hrControlListener != null)
		{
		   hrControlListener.onHrSelected(item, resultHr);
		}
	}
	
	private HrControlListener hrControlListener = null;
	public void setHrControlListener(HrControlListener hrControlListener)
	{
		this.hrControlListener = hrControlListener;
	}
	
	/**
	 * Empty default methods, so a subclass overrides what it needs. onValueChged receives the
	 * loaded list after each non-empty refresh.
	 */
	public static class HrControlListener
	{
		public void onHrSelected(int item, ResultHr resultHr)
		{
			
		}
		
		public void onValueChged(List<ResultHr> list)
		{
			
		}
		
	}
}
