/*
 * Fills a list of paired red and blue progress bars that compare two CompareSport records measure
 * by measure. setCompareData must be called first: it stores the two records and the compare type
 * and sets the row count, which is 0 until then. getView then uses the compare type and position
 * to pick a label and one metric from both records. initProgress scales both bars to a shared
 * maximum. Each row's top spacer height follows a fixed pattern by position.
 */
package com.smart.newsport_analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

/**数据适配器*/
@SuppressLint("InflateParams")
public class SportAnalysisAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Stays 0 until setCompareData runs, so getView is not reached while both CompareSport fields
	 * are still null.
	 */
	private int count = 0;
	private int compare_type = 0;
	private CompareSport compareSport_1 = null;
	private CompareSport compareSport_2 = null;
	/**
	 * Top spacer heights: 70 dp, 30 dp and 0, chosen by position in getView.
	 */
	private int[] params_height = null;
	
	public SportAnalysisAdapter(Context context) {
		this.context = context;
		// dip2px turns the dp sizes into pixels for this device when the adapter is built.
		params_height = new int[] {DeviceInfo.dip2px(context, 70), DeviceInfo.dip2px(context, 30), 0};
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sport_analysis_adapter_view, null);
		}
		TextView top_just_textView = ViewHolder.getView(convertView, R.id.top_just_textview);
		ProgressBar red_progress_bar = ViewHolder.getView(convertView, R.id.red_progress_bar);
		ProgressBar blue_progress_bar = ViewHolder.getView(convertView, R.id.blue_progress_bar);
		CustomFontTextView type_textView = ViewHolder.getView(convertView, R.id.type_textview);
		
		ViewGroup.LayoutParams params = top_just_textView.getLayoutParams();
		int index = 0;
		// Positions 0 to 7 map to spacer indexes 0,1,2,1,0,1,2,1, i.e. 70, 30, 0, 30 dp repeating
		// every four rows; any other position keeps index 0.
		switch (position) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		case 3:
			index = 1;
			break;
		case 4:
			index = 0;
			break;
		case 5:
			index = 1;
			break;
		case 6:
			index = 2;
			break;
		case 7:
			index = 1;
			break;
		default:
			break;
		}
		params.height = params_height[index];
		top_just_textView.setLayoutParams(params);

		//按对比类型显示各项数据
		switch (compare_type) {
		// Types 1 and 2 show all eight measures: count, distance, duration, kcal, speed, pace,
		// pitch and heart rate.
		case 1:
		case 2:
			switch (position) {
			case 0:
				type_textView.setText(R.string.times);
				int compare_1 = compareSport_1.getCount();
				int compare_2 = compareSport_2.getCount();
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 1:
				type_textView.setText(R.string.distance_text);
				// Double values are turned into ints through MathUtil.double2Integer because the
				// progress bars take ints.
				compare_1 = MathUtil.double2Integer(compareSport_1.getDistance());
				compare_2 = MathUtil.double2Integer(compareSport_2.getDistance());
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 2:
				type_textView.setText(R.string.time_length_text);
				compare_1 = compareSport_1.getDuration();
				compare_2 = compareSport_2.getDuration();
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 3:
				type_textView.setText(R.string.consume_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getKcal());
				compare_2 = MathUtil.double2Integer(compareSport_2.getKcal());
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 4:
				type_textView.setText(R.string.average_running_speed_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getSpeed());
				compare_2 = MathUtil.double2Integer(compareSport_2.getSpeed());
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 5:
				type_textView.setText(R.string.average_running_pace_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getAvg_pace());
				compare_2 = MathUtil.double2Integer(compareSport_2.getAvg_pace());
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 6:
				type_textView.setText(R.string.avg_pitch);
				compare_1 = MathUtil.double2Integer(compareSport_1.getAvg_pitch());
				compare_2 = MathUtil.double2Integer(compareSport_2.getAvg_pitch());
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 7:
				type_textView.setText(R.string.avg_heart_rate);
				compare_1 = MathUtil.double2Integer(compareSport_1.getAvg_hr());
				compare_2 = MathUtil.double2Integer(compareSport_2.getAvg_hr());
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
			}
			break;
		// Type 3 shows only the first four measures, matching the four rows setCompareData sets
		// for it.
		case 3:
			switch (position) {
			case 0:
				type_textView.setText(R.string.times);
				int compare_1 = compareSport_1.getCount();//总次数
				int compare_2 = compareSport_2.getCount();//总次数
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;

			case 1:
				type_textView.setText(R.string.sport_distance_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getDistance());//距离
				compare_2 = MathUtil.double2Integer(compareSport_2.getDistance());//距离
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;

			case 2:
				type_textView.setText(R.string.time_length_text);
				compare_1 = compareSport_1.getDuration();//时长
				compare_2 = compareSport_2.getDuration();//时长
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 3:
				type_textView.setText(R.string.consume_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getKcal());//Kcal
				compare_2 = MathUtil.double2Integer(compareSport_2.getKcal());//Kcal
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
			}
			break;
			
		// Type 4 drops the count row and shows seven measures starting with distance, matching
		// count 7.
		case 4:
			switch (position) {
			case 0:
				type_textView.setText(R.string.distance_text);
				int compare_1 = MathUtil.double2Integer(compareSport_1.getDistance());//距离
				int compare_2 = MathUtil.double2Integer(compareSport_2.getDistance());//距离
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;

			case 1:
				type_textView.setText(R.string.time_length_text);
				compare_1 = compareSport_1.getDuration();//时长
				compare_2 = compareSport_2.getDuration();//时长
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 2:
				type_textView.setText(R.string.consume_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getKcal());//Kcal
				compare_2 = MathUtil.double2Integer(compareSport_2.getKcal());//Kcal
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
			
			case 3:
				type_textView.setText(R.string.average_running_speed_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getSpeed());//平均速度
				compare_2 = MathUtil.double2Integer(compareSport_2.getSpeed());//平均速度
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 4:
				type_textView.setText(R.string.average_running_pace_text);
				compare_1 = MathUtil.double2Integer(compareSport_1.getAvg_pace());//平均配速
				compare_2 = MathUtil.double2Integer(compareSport_2.getAvg_pace());//平均配速
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 5:
				type_textView.setText(R.string.avg_pitch);
				compare_1 = MathUtil.double2Integer(compareSport_1.getAvg_pitch());//步频
				compare_2 = MathUtil.double2Integer(compareSport_2.getAvg_pitch());//步频
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
				
			case 6:
				type_textView.setText(R.string.avg_heart_rate);
				compare_1 = MathUtil.double2Integer(compareSport_1.getAvg_hr());//平均心率
				compare_2 = MathUtil.double2Integer(compareSport_2.getAvg_hr());//平均心率
				initProgress(red_progress_bar, blue_progress_bar, compare_1, compare_2);
				break;
			}
			break;

		default:
			break;
		}
		
		return convertView;
	}
	
	/**设置两条进度条的最大值和进度*/
	private void initProgress(ProgressBar red_progress_bar, ProgressBar blue_progress_bar, int compare_1, int compare_2) {
		// Both bars share the larger of the two values as their maximum, so the bigger value fills
		// its bar.
		int max = compare_1 > compare_2 ? compare_1 : compare_2;
		// When both values are positive, each gets a 1/30 share of the maximum added, so a small
		// value still shows as a short bar. Example: 300 and 150 give an offset of 10, so the
		// maximum is 310 and the progress values are 310 and 160. When the maximum is below 30,
		// integer division gives 0 and nothing changes.
		if (compare_1 > 0 && compare_2 > 0) {
			int increase_progress = max / 30;
			max += increase_progress;
			compare_1 += increase_progress;
			compare_2 += increase_progress;
		}
		// With a zero value, no offset is added, e.g. 0 and 50 give maximum 50 with the red bar
		// empty; both zero give a maximum of 0.
		red_progress_bar.setMax(max);
		blue_progress_bar.setMax(max);
		
		red_progress_bar.setProgress(compare_1);
		blue_progress_bar.setProgress(compare_2);
	}
	
	/**设置对比数据*/
	public void setCompareData(int compare_type, CompareSport compareSport_1, CompareSport compareSport_2) {
		this.compare_type = compare_type;
		this.compareSport_1 = compareSport_1;
		this.compareSport_2 = compareSport_2;
		
		// Row count by type: 3 gives 4, 4 and above give 7, and any other value gives 8.
		int count = 8;
		if (compare_type == 3)
			count = 4;
		else if (4 <= compare_type)
			count = 7;
		this.count = count;
	}
}
