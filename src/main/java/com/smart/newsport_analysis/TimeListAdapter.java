/*
 * Feeds a list of TimeSport records to a list view, one row per record with a check image, a
 * period label and a distance. The constructor records the current year, week and month, and
 * getView compares each record's period with them to pick a relative label or a formatted date.
 * setSelect_type chooses the kind of period shown and should be set before rows are drawn, since
 * the initial 0 writes no label.
 */
package com.smart.newsport_analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class TimeListAdapter extends BaseAdapter{
	private Context context = null;
	private List<TimeSport> list = null;
	//1:周，2:月，3:年
	private int select_type = 0;
	
	/**
	 * Taken once at construction, so an adapter kept alive across a week, month or year boundary
	 * keeps comparing against the old period.
	 */
	private int c_year = 0;
	private int c_week = 0;
	private int c_month = 0;
	
	private String date_format_001 = null;
	
	public TimeListAdapter(Context context,List<TimeSport> list){
		this.context = context;
		this.list = list;
		
		this.c_year = DateUtil.getYear();
		this.c_week = DateUtil.getWeekOfYear();
		this.c_month = DateUtil.getMonthOfYear();
		
		this.date_format_001 = context.getString(R.string.date_format_001);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the TimeSport at it; code needing the record has to read
	 * the list.
	 */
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
		if(convertView == null){
			// Inflated with a null parent, the case the InflateParams suppression on the class
			// covers; a non-null convertView is reused as it is.
			convertView = LayoutInflater.from(context).inflate(R.layout.time_list_adapter_view, null);
		}
		
		ImageView status_imageView = ViewHolder.getView(convertView, R.id.status_imageview);
		CustomFontTextView week_time_textView = ViewHolder.getView(convertView, R.id.week_time_textview);
		CustomFontTextView distance_textView = ViewHolder.getView(convertView, R.id.distance_textview);
		ImageView not_full_line = ViewHolder.getView(convertView, R.id.not_full_line);
		TimeSport timeSport = list.get(position);
		
		boolean isSelect = timeSport.isSelected();
		int year = timeSport.getYear();
		int weekOfYear = timeSport.getWeek_year();
		int monthOfYear = timeSport.getMonth_year();
		double distance = timeSport.getDistance();
		double km_distance = MathUtil.meter2Km(distance);
		
		status_imageView.setImageResource(isSelect ? R.drawable.agree_yes : R.drawable.agree_not);
		
		String dateText = null;
		switch(select_type){
			case 1:{
				if(year == c_year){
					// Example: current week 10 and record week 9 give offset 1, shown as last
					// week, while week 8 falls through to the date range. A week from another year
					// never gets a relative label, not even the last week of last year.
					int offset_week = c_week - weekOfYear;
					if(offset_week == 0){//本周
						week_time_textView.setText(R.string.current_week);
					}else if(1 == offset_week){//上周
						week_time_textView.setText(R.string.last_week);
					}else{//0M/00D~0M/00D
						String start_date = DateHepler.dateFormat(DateHepler.getWeekStartDate(year, weekOfYear), date_format_001);
						String end_date = DateHepler.dateFormat(DateHepler.getWeekEndDate(year, weekOfYear), date_format_001);
						dateText = start_date + "~" + end_date;
						week_time_textView.setText(dateText);
					}
				}else{//0M/00D~0M/00D
					String start_date = DateHepler.dateFormat(DateHepler.getWeekStartDate(year, weekOfYear), date_format_001);
					String end_date = DateHepler.dateFormat(DateHepler.getWeekEndDate(year, weekOfYear), date_format_001);
					dateText = start_date + "~" + end_date;
					week_time_textView.setText(dateText);
				}
				
				break;
			}	
			case 2:{
				if(year == c_year){
					// Example: current month 3 and record month 2 give last month, while month 1
					// shows the number followed by the month word. Other years join year and month
					// with no spaces.
					int offset_mon = c_month - monthOfYear;
					if(offset_mon == 0){//本月
						week_time_textView.setText(R.string.current_month);
					}else if(1 == offset_mon){//上月
						week_time_textView.setText(R.string.last_month);
					}else{//M月
						dateText = monthOfYear + " " + context.getString(R.string.month);
						week_time_textView.setText(dateText);
					}
				}else{//YY年M月
					dateText = year + context.getString(R.string.year) + monthOfYear + context.getString(R.string.month);
					week_time_textView.setText(dateText);
				}
				break;
			}	
			case 3:{
				dateText = year + " " + context.getString(R.string.year);
				week_time_textView.setText(dateText);
				break;
			}
			
			// Any other select_type, including the initial 0, leaves the label as the inflated or
			// reused view had it.
			default:
				break;
		}
		
		distance_textView.setText(Number2Text.double2Text(km_distance));
		
		// Only the last row hides the divider. Every other row sets it visible again, because a
		// reused view may arrive hidden.
		boolean isLast = position >= getCount() -1;
		not_full_line.setVisibility(isLast ? View.GONE : View.VISIBLE);
		return convertView;
	}
	
	public void setSelect_type(int select_type) {
		this.select_type = select_type;
	}
}
