/*
 * Shows two CompareSport records side by side, one row per metric (count, distance, duration,
 * kcal, speed, pace, pitch, heart rate). A caller first passes in two external header labels with
 * setTopCompareItemTextView, then calls setCompareData with a compare type from 1 to 4.
 * setCompareData labels both sides through setCompareItem, stripes the rows through
 * setItemsBackgroud and hides rows through setItemsVisibility. It then fills each row with the
 * first value, the second value and a signed, coloured difference. The difference is always the
 * second record minus the first. The label text and hidden rows depend on the compare type.
 */
package com.smart.newsport_analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.util.CommonUtil;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;

import java.util.LinkedList;

public class CompareLayoutView extends BaseRelativeLayout {

	/**
	 * Header labels outside this layout, supplied through setTopCompareItemTextView;
	 * setCompareItem writes to them without a null check, so they must be set before
	 * setCompareData.
	 */
	private CustomFontTextView top_compare_item_1_textView = null;
	private CustomFontTextView top_compare_item_2_textView = null;
	
	/**
	 * Labels inside the inflated layout for the first and second record; each gets the same text
	 * as the matching header label.
	 */
	private CustomFontTextView compare_item_2_textView = null;
	private CustomFontTextView compare_item_3_textView = null;
	
	// 跑步次数
	private LinearLayout count_layout = null;
	private CustomFontDigitTextView count_1_textView = null;
	private CustomFontDigitTextView count_2_textView = null;
	private CustomFontDigitTextView count_compare_textView = null;
	
	// 总里程
	private LinearLayout distance_layout = null;
	private CustomFontDigitTextView distance_1_textView = null;
	private CustomFontDigitTextView distance_2_textView = null;
	private CustomFontDigitTextView distance_compare_textView = null;
	
	// 运动时长
	private LinearLayout duration_layout = null;
	private CustomFontDigitTextView duration_1_textView = null;
	private CustomFontDigitTextView duration_2_textView = null;
	private CustomFontDigitTextView duration_compare_textView = null;
	
	// 热量消耗
	private LinearLayout kcal_layout = null;
	private CustomFontDigitTextView kcal_1_textView = null;
	private CustomFontDigitTextView kcal_2_textView = null;
	private CustomFontDigitTextView kcal_compare_textView = null;
	
	// 平均速度
	private LinearLayout avg_speed_layout = null;
	private CustomFontDigitTextView avg_speed_1_textView = null;
	private CustomFontDigitTextView avg_speed_2_textView = null;
	private CustomFontDigitTextView avg_speed_compare_textView = null;
	
	// 平均配速
	private LinearLayout avg_pace_layout = null;
	private CustomFontDigitTextView avg_pace_1_textView = null;
	private CustomFontDigitTextView avg_pace_2_textView = null;
	private CustomFontDigitTextView avg_pace_compare_textView = null;
	
	// 平均步频
	private LinearLayout avg_pitch_layout = null;
	private CustomFontDigitTextView avg_pitch_1_textView = null;
	private CustomFontDigitTextView avg_pitch_2_textView = null;
	private CustomFontDigitTextView avg_pitch_compare_textView = null;
	
	// 平均心率
	private LinearLayout avg_hr_layout = null;
	private CustomFontDigitTextView avg_hr_1_textView = null;
	private CustomFontDigitTextView avg_hr_2_textView = null;
	
	/**
	 * Read once in initViews and reused on every setCompareData; c57 marks a higher second value
	 * (a lower one for pace), c56 marks every other case, including no difference.
	 */
	private int color_c56 = 0;
	private int color_c57 = 0;
	
	public CompareLayoutView(Context context) {
		super(context);
		init();
	}

	public CompareLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CompareLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// Inflating with this view as root puts the children under it, so the findViewById calls
		// below depend on these ids existing in compare_layout_view.
		LayoutInflater.from(context).inflate(R.layout.compare_layout_view, this);
		compare_item_2_textView = (CustomFontTextView) findViewById(R.id.compare_item_2_textView);
		compare_item_3_textView = (CustomFontTextView) findViewById(R.id.compare_item_3_textView);
		
		count_layout = (LinearLayout) findViewById(R.id.count_layout);
		count_1_textView = (CustomFontDigitTextView) findViewById(R.id.count_1_textView);
		count_2_textView = (CustomFontDigitTextView) findViewById(R.id.count_2_textView);
		count_compare_textView = (CustomFontDigitTextView) findViewById(R.id.count_compare_textView);
		distance_layout = (LinearLayout) findViewById(R.id.distance_layout);
		distance_1_textView = (CustomFontDigitTextView) findViewById(R.id.distance_1_textView);
		distance_2_textView = (CustomFontDigitTextView) findViewById(R.id.distance_2_textView);
		distance_compare_textView = (CustomFontDigitTextView) findViewById(R.id.distance_compare_textView);
		
		duration_layout = (LinearLayout) findViewById(R.id.duration_layout);
		duration_1_textView = (CustomFontDigitTextView) findViewById(R.id.duration_1_textView);
		duration_2_textView = (CustomFontDigitTextView) findViewById(R.id.duration_2_textView);
		duration_compare_textView = (CustomFontDigitTextView) findViewById(R.id.duration_compare_textView);
		
		kcal_layout = (LinearLayout) findViewById(R.id.kcal_layout);
		kcal_1_textView = (CustomFontDigitTextView) findViewById(R.id.kcal_1_textView);
		kcal_2_textView = (CustomFontDigitTextView) findViewById(R.id.kcal_2_textView);
		kcal_compare_textView = (CustomFontDigitTextView) findViewById(R.id.kcal_compare_textView);
		
		avg_speed_layout = (LinearLayout) findViewById(R.id.avg_speed_layout);
		avg_speed_1_textView = (CustomFontDigitTextView) findViewById(R.id.avg_speed_1_textView);
		avg_speed_2_textView = (CustomFontDigitTextView) findViewById(R.id.avg_speed_2_textView);
		avg_speed_compare_textView = (CustomFontDigitTextView) findViewById(R.id.avg_speed_compare_textView);
		avg_pace_layout = (LinearLayout) findViewById(R.id.avg_pace_layout);
		avg_pace_1_textView = (CustomFontDigitTextView) findViewById(R.id.avg_pace_1_textView);
		avg_pace_2_textView = (CustomFontDigitTextView) findViewById(R.id.avg_pace_2_textView);
		avg_pace_compare_textView = (CustomFontDigitTextView) findViewById(R.id.avg_pace_compare_textView);
		
		avg_pitch_layout = (LinearLayout) findViewById(R.id.avg_pitch_layout);
		avg_pitch_1_textView = (CustomFontDigitTextView) findViewById(R.id.avg_pitch_1_textView);
		avg_pitch_2_textView = (CustomFontDigitTextView) findViewById(R.id.avg_pitch_2_textView);
		avg_pitch_compare_textView = (CustomFontDigitTextView) findViewById(R.id.avg_pitch_compare_textView);
		
		avg_hr_layout = (LinearLayout) findViewById(R.id.avg_hr_layout);
		avg_hr_1_textView = (CustomFontDigitTextView) findViewById(R.id.avg_hr_1_textView);
		avg_hr_2_textView = (CustomFontDigitTextView) findViewById(R.id.avg_hr_2_textView);
		
		color_c56 = getResources().getColor(R.color.c56);
		color_c57 = getResources().getColor(R.color.c57);
	}
	
	/**
	 * Formats the start and end day of the given week as yyyy.MM.dd and joins them with "~".
	 */
	private String getWeekPeriodDate(int year, int week_year) {
		String startDate = DateHepler.dateFormat(DateHepler.getWeekStartDate(year, week_year), "yyyy.MM.dd");
		String endDate = DateHepler.dateFormat(DateHepler.getWeekEndDate(year, week_year), "yyyy.MM.dd");
		return startDate + "~" + endDate;
	}
	
	/**
	 * Compare types 1 to 4 label by week, month, year or single record; any other value leaves
	 * every label as it was.
	 */
	private void setCompareItem(int compare_type, CompareSport compareSport_1, CompareSport compareSport_2){
		int year_1 = compareSport_1.getYear();
		int year_2 = compareSport_2.getYear();
		int month_1 = compareSport_1.getMonth_year();
		int month_2 = compareSport_2.getMonth_year();
		int week_year_1 = compareSport_1.getWeek_year();
		int week_year_2 = compareSport_2.getWeek_year();
		int c_year = DateUtil.getYear();
		int c_week_year = DateUtil.getWeekOfYear();
		int c_month = DateUtil.getMonthOfYear();
		
		switch(compare_type){
		case 1:
			int week_differ = 0;
			String period_date = "";
			
			// Relative wording is used only for the current year; week_differ is the current week
			// minus the record's week, e.g. current week 10 and week_year 9 gives 1 and shows
			// last_week, while week 8 gives 2 and falls to the date range. A week from another
			// year always shows its date range.
			if(year_1 == c_year){
				week_differ = c_week_year - week_year_1;
				if(week_differ == 0){
					compare_item_2_textView.setText(R.string.current_week);
					top_compare_item_1_textView.setText(R.string.current_week);
				}else if(1 == week_differ){
					compare_item_2_textView.setText(R.string.last_week);
					top_compare_item_1_textView.setText(R.string.last_week);
				}else{
					period_date = getWeekPeriodDate(year_1, week_year_1);
					compare_item_2_textView.setText(period_date);
					top_compare_item_1_textView.setText(period_date);
				}
			}else{
				period_date = getWeekPeriodDate(year_1, week_year_1);
				compare_item_2_textView.setText(period_date);
				top_compare_item_1_textView.setText(period_date);
			}
			
			// Same rules for the second record, reusing week_differ and period_date.
			if(year_2 == c_year){
				week_differ = c_week_year - week_year_2;
				if(week_differ == 0){
					compare_item_3_textView.setText(R.string.current_week);
					top_compare_item_2_textView.setText(R.string.current_week);
				}else if(1 == week_differ){
					compare_item_3_textView.setText(R.string.last_week);
					top_compare_item_2_textView.setText(R.string.last_week);
				}else{
					period_date = getWeekPeriodDate(year_2, week_year_2);
					compare_item_3_textView.setText(period_date);
					top_compare_item_2_textView.setText(period_date);
				}
			}else{
				period_date = getWeekPeriodDate(year_2, week_year_2);
				compare_item_3_textView.setText(period_date);
				top_compare_item_2_textView.setText(period_date);
			}
			break;
		case 2:
			int month_differ = 0;
			// Mirrors the week case: current month 6 and month_1 5 shows last_month, month 4 shows
			// the month number plus the month string, and a record from another year shows year,
			// year string, month and month string.
			if(year_1 == c_year){
				month_differ = c_month - month_1;
				if(month_differ == 0){
					compare_item_2_textView.setText(R.string.current_month);
					top_compare_item_1_textView.setText(R.string.current_month);
				}else if(1 == month_differ){
					compare_item_2_textView.setText(R.string.last_month);
					top_compare_item_1_textView.setText(R.string.last_month);
				}else{
					compare_item_2_textView.setText(month_1 + context.getString(R.string.month));
					top_compare_item_1_textView.setText(month_1 + context.getString(R.string.month));
				}
			}else{
				compare_item_2_textView.setText(year_1 + context.getString(R.string.year) + month_1 + context.getString(R.string.month));
				top_compare_item_1_textView.setText(year_1 + context.getString(R.string.year) + month_1 + context.getString(R.string.month));
			}
			
			if(year_2 == c_year){
				month_differ = c_month - month_2;
				if(month_differ == 0){
					compare_item_3_textView.setText(R.string.current_month);
					top_compare_item_2_textView.setText(R.string.current_month);
				}else if(1 == month_differ){
					compare_item_3_textView.setText(R.string.last_month);
					top_compare_item_2_textView.setText(R.string.last_month);
				}else{
					compare_item_3_textView.setText(month_2 + context.getString(R.string.month));
					top_compare_item_2_textView.setText(month_2 + context.getString(R.string.month));
				}
			}else{
				compare_item_3_textView.setText(year_2 + context.getString(R.string.year) + month_2 + context.getString(R.string.month));
				top_compare_item_2_textView.setText(year_2 + context.getString(R.string.year) + month_2 + context.getString(R.string.month));
			}
			break;
		case 3:
			// Year comparison always uses the plain year plus the year string, with no relative
			// wording.
			compare_item_2_textView.setText(year_1 + context.getString(R.string.year));
			compare_item_3_textView.setText(year_2 + context.getString(R.string.year));
			
			top_compare_item_1_textView.setText(year_1 + context.getString(R.string.year));
			top_compare_item_2_textView.setText(year_2 + context.getString(R.string.year));
			break;
		case 4:
			// Here sport_id is formatted as a timestamp, so each side is labelled with the day of
			// that single record.
			long sport_id_1 = compareSport_1.getSport_id();
			long sport_id_2 = compareSport_2.getSport_id();
			String time_1 = DateUtil.timestampFormat(sport_id_1, "yyyy.MM.dd");
			String time_2 = DateUtil.timestampFormat(sport_id_2, "yyyy.MM.dd");
			compare_item_2_textView.setText(time_1);
			compare_item_3_textView.setText(time_2);
			
			top_compare_item_1_textView.setText(time_1);
			top_compare_item_2_textView.setText(time_2);
			break;
		}
	}
	
	/**
	 * Returns before touching any view when either record is null. Every metric row follows one
	 * pattern: a value of 0 shows "--", no difference shows empty text, and otherwise the absolute
	 * difference is shown with "+" or "-".
	 */
	public void setCompareData(int compare_type, final CompareSport compareSport_1, final CompareSport compareSport_2){
		if(compareSport_1 == null || compareSport_2 == null){
			return;
		}
		
		setCompareItem(compare_type, compareSport_1, compareSport_2);
		setItemsBackgroud(compare_type);
		setItemsVisibility(compare_type);
		
		// 跑步次数
		int count_1 = compareSport_1.getCount();
		int count_2 = compareSport_2.getCount();
		// For example, count_1 3 and count_2 5 gives 2, shown as "+2" in c57; swapping them shows
		// "-2" in c56.
		int count_differ = count_2 - count_1;
		
		count_1_textView.setText((count_1 == 0 ? "--" : count_1) + "");
		count_2_textView.setText((count_2 == 0 ? "--" : count_2) + "");
		String count_compare = (Math.abs(count_differ) + "");
		count_compare_textView.setTextColor(count_differ > 0 ? color_c57 : color_c56);
		count_compare_textView.setText(count_differ == 0 ? "" : ((count_differ > 0 ? "+" : "-") + count_compare));
		
		// Set on every call, so a later non-single-record comparison shows the count row again
		// after type 4 hid it.
		count_layout.setVisibility(4 == compare_type ? View.GONE : View.VISIBLE);
		
		// 运动里程
		double distance_1 = compareSport_1.getDistance();
		double distance_2 = compareSport_2.getDistance();
		// The sign comes from the raw difference; only its absolute value goes through meter2Km
		// for display.
		double distance_differ = MathUtil.subtract(distance_2, distance_1);
		
		distance_1_textView.setText(0 == distance_1 ? "--" : Number2Text.double2Text(MathUtil.meter2Km(distance_1)));
		distance_2_textView.setText(0 == distance_2 ? "--" : Number2Text.double2Text(MathUtil.meter2Km(distance_2)));
		String distance_compare = Number2Text.double2Text(MathUtil.meter2Km(Math.abs(distance_differ)));
		distance_compare_textView.setTextColor(distance_differ > 0 ? color_c57 : color_c56);
		distance_compare_textView.setText(0 == distance_differ ? "" : ((distance_differ > 0 ? "+" : "-") + distance_compare));
		
		// 运动时长
		int duration_1 = compareSport_1.getDuration();
		int duration_2 = compareSport_2.getDuration();
		// The difference is taken on the raw integers, and only its absolute value is formatted
		// with secondConvert2Hour.
		int duration_differ = duration_2 - duration_1;
		
		duration_1_textView.setText(duration_1 == 0 ? "--" : DateUtil.secondConvert2Hour(duration_1));
		duration_2_textView.setText(duration_2 == 0 ? "--" : DateUtil.secondConvert2Hour(duration_2));
		String duration_compare = DateUtil.secondConvert2Hour(Math.abs(duration_differ));
		duration_compare_textView.setTextColor(duration_differ > 0 ? color_c57 : color_c56);
		duration_compare_textView.setText(duration_differ == 0 ? "" : ((duration_differ > 0 ? "+" : "-") + duration_compare));
		
		// 热量消耗
		double kcal_1 = compareSport_1.getKcal();
		double kcal_2 = compareSport_2.getKcal();
		// Rounded before subtracting, so the "--" test, the shown values and the difference all
		// use the same integers; a kcal that double2Integer turns into 0 shows "--".
		int kcal_11 = MathUtil.double2Integer(kcal_1);
		int kcal_22 = MathUtil.double2Integer(kcal_2);
		int kcal_differ = kcal_22 - kcal_11;
		
		kcal_1_textView.setText(kcal_11 == 0 ? "--" : Number2Text.double2Text(kcal_11));
		kcal_2_textView.setText(kcal_22 == 0 ? "--" : Number2Text.double2Text(kcal_22));
		String kcal_compare = Number2Text.double2Text(Math.abs(kcal_differ));
		kcal_compare_textView.setTextColor(kcal_differ > 0 ? color_c57 : color_c56);
		kcal_compare_textView.setText(kcal_differ == 0 ? "" : ((kcal_differ > 0 ? "+" : "-") + kcal_compare));
		
		// 平均速度
		double speed_1 = MathUtil.double2Scale(compareSport_1.getSpeed(), 2);
		double speed_2 = MathUtil.double2Scale(compareSport_2.getSpeed(), 2);
		double speed_differ = MathUtil.subtract(speed_2, speed_1);
		
		avg_speed_1_textView.setText(0 == speed_1 ? "--" : Number2Text.double2Text(speed_1));
		avg_speed_2_textView.setText(0 == speed_2 ? "--" : Number2Text.double2Text(speed_2));
		String speed_compare = Number2Text.double2Text(Math.abs(speed_differ));
		avg_speed_compare_textView.setTextColor(speed_differ > 0 ? color_c57 : color_c56);
		avg_speed_compare_textView.setText(0 == speed_differ ? "" : ((speed_differ > 0 ? "+" : "-") + speed_compare));
		
		// 平均配速
		int avg_pace_1 = MathUtil.double2Integer(compareSport_1.getAvg_pace());
		int avg_pace_2 = MathUtil.double2Integer(compareSport_2.getAvg_pace());
		int avg_pace_differ = avg_pace_2 - avg_pace_1;
		
		avg_pace_1_textView.setText(avg_pace_1 == 0 ? "--" : CommonUtil.seconds2RunningPaceText(avg_pace_1));
		avg_pace_2_textView.setText(avg_pace_2 == 0 ? "--" : CommonUtil.seconds2RunningPaceText(avg_pace_2));
		String avg_pace_compare = CommonUtil.seconds2RunningPaceText(Math.abs(avg_pace_differ));
		// Colour logic is inverted for pace only: e.g. paces 300 and 280 give -20, shown as "-"
		// plus the formatted 20 in c57, because a lower second pace gets the colour other rows
		// give a rise.
		avg_pace_compare_textView.setTextColor(avg_pace_differ < 0 ? color_c57 : color_c56);
		avg_pace_compare_textView.setText(avg_pace_differ == 0 ? "" : ((avg_pace_differ > 0 ? "+" : "-") + avg_pace_compare));
		
		// 平均步频
		int avg_pitch_1 = MathUtil.double2Integer(compareSport_1.getAvg_pitch());
		int avg_pitch_2 = MathUtil.double2Integer(compareSport_2.getAvg_pitch());
		int avg_pitch_differ = avg_pitch_2 - avg_pitch_1;
		
		// Same integer-to-text handling as the count row.
		avg_pitch_1_textView.setText((avg_pitch_1 == 0 ? "--" : avg_pitch_1) + "");
		avg_pitch_2_textView.setText((avg_pitch_2 == 0 ? "--" : avg_pitch_2) + "");
		String avg_pitch_compare = (Math.abs(avg_pitch_differ) + "");
		avg_pitch_compare_textView.setTextColor(avg_pitch_differ > 0 ? color_c57 : color_c56);
		avg_pitch_compare_textView.setText(avg_pitch_differ == 0 ? "" : ((avg_pitch_differ > 0 ? "+" : "-") + avg_pitch_compare));
		
		// 平均心率
		int avg_hr_1 = MathUtil.double2Integer(compareSport_1.getAvg_hr());
		int avg_hr_2 = MathUtil.double2Integer(compareSport_2.getAvg_hr());
		
		avg_hr_1_textView.setText((avg_hr_1 == 0 ? "--" : avg_hr_1) + "");
		avg_hr_2_textView.setText((avg_hr_2 == 0 ? "--" : avg_hr_2) + "");
	}
	
	/**
	 * Gives the visible rows alternating backgrounds, starting with c40.
	 */
	private void setItemsBackgroud(int compare_type){
		LinkedList<LinearLayout> list = new LinkedList<LinearLayout>();
		
		// Leaving out the count row for type 4 makes distance the first striped row, so it gets
		// c40 and the alternation follows the rows on screen.
		if(4 != compare_type){
			list.add(count_layout);
		}
		list.add(distance_layout);
		list.add(duration_layout);
		list.add(kcal_layout);
		list.add(avg_speed_layout);
		list.add(avg_pace_layout);
		list.add(avg_pitch_layout);
		list.add(avg_hr_layout);
		
		// The transparent colour comes from the resource class of com.prinevo.sdk.util, not from the
		// app's own R.
		int transparent = getResources().getColor(com.prinevo.sdk.util.R.color.transparent);
		int color_c40 = getResources().getColor(R.color.c40);
		
		// Even positions get c40 and odd ones are transparent; the four rows hidden for type 3 are
		// the last four, so the visible rows still alternate.
		int size = list.size();
		for(int i = 0; i < size; i++){
			LinearLayout layout = list.get(i);
			layout.setBackgroundColor(i % 2 == 0 ? color_c40 : transparent);
		}
	}
	
	/**
	 * Only type 3 changes visibility, hiding speed, pace, pitch and heart rate; other types leave
	 * each row's visibility as it is.
	 */
	private void setItemsVisibility(int compare_type){
		switch(compare_type){
		case 3:
			avg_speed_layout.setVisibility(View.GONE);
			avg_pace_layout.setVisibility(View.GONE);
			avg_pitch_layout.setVisibility(View.GONE);
			avg_hr_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Call before setCompareData; the caller keeps these views in its own hierarchy, and this
	 * class only sets their text.
	 */
	public void setTopCompareItemTextView(CustomFontTextView top_compare_item_1_textView, 
			CustomFontTextView top_compare_item_2_textView){
		this.top_compare_item_1_textView = top_compare_item_1_textView;
		this.top_compare_item_2_textView = top_compare_item_2_textView;
	}
}
