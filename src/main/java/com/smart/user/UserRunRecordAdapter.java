/*
 * Feeds a sticky-header list of sport records grouped by their week_year value. The constructor
 * derives each section's start position and week number from the list, notes the current and
 * previous week, and loads the ids of records that were not sent successfully. Rows show one
 * record's icon, distance, calories, duration, date and flags. Headers label the record's week as
 * current, last or a date range and show that week's total distance. The section methods convert
 * between list positions and those start positions.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.cosmetologe.BaseStickyListAdapter;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.SpannableUtil;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class UserRunRecordAdapter extends BaseStickyListAdapter {
	private Context context = null;
	private ArrayList<SportInfo> list = null;
	private int c21_color = 0;
	private int currentWeekOfYear = 0;
	private int lastWeekOfYear = 0;
	int week = 0;
	private ArrayList<Long> unSysn_list = null;

	public UserRunRecordAdapter(Context context, ArrayList<SportInfo> list) {
		this.context = context;
		this.list = list;
		// getStartingLetters reads sectionIndices, so the indices must be computed first.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
		currentWeekOfYear = DateHepler.getWeekOfYear();
		// Plain subtraction, so when the current week is 1 this value is 0.
		lastWeekOfYear = currentWeekOfYear - 1;
		if (!list.isEmpty()) {
			week = list.get(0).getWeek_year();
		}
		c21_color = context.getResources().getColor(R.color.c21);
		// Queried only here; getView checks each row's sport_id against this list.
		unSysn_list = IDataSendRecorderDbHelper.getAllUnSuccessfullSendData();
		
	}

	/**
	 * Groups only neighbouring records, so the list is expected to be ordered by week. For
	 * example, weeks 12,12,11,11,11,10 give starts 0,2,5, and an empty list gives an empty array.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		int[] tempIndince = new int[tempSections.size()];

		if (!list.isEmpty()) {
			int type = list.get(0).getWeek_year();
			tempSections.add(0);// 第一个start_pos == 0
			for (int i = 1; i < list.size(); i++) {
				int bType = list.get(i).getWeek_year();
				if (type != bType) {
					type = bType;
					tempSections.add(i);
				}
			}
			int[] tempIndi = new int[tempSections.size()];
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndi[i] = tempSections.get(i);
			}
			tempIndince = tempIndi;
		}

		return tempIndince;
	}

	private int[] sectionIndices;
	private Object[] sectionsLetters;

	/**
	 * Each section label is the boxed week number of its first record, for example 12, 11, 10 for
	 * the starts above.
	 */
	private Object[] getStartingLetters() {
		Object[] letters = new Object[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			int content = list.get(sectionIndices[i]).getWeek_year();
			letters[i] = content;
		}
		return letters;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SportInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_run_record_adapter_view, null);
		}
		ImageView sport_icon_imageView = ViewHolder.getView(convertView, R.id.sport_icon_imageview);
		CustomFontDigitTextView distanceTextView = ViewHolder.getView(convertView, R.id.distance_textview);
		ImageView problem_imageView = ViewHolder.getView(convertView, R.id.problem_imageview);
		CustomFontDigitTextView calorieTextView = ViewHolder.getView(convertView, R.id.calorie_textview);
		CustomFontDigitTextView durationTextView = ViewHolder.getView(convertView, R.id.duration_textview);
		CustomFontTextView dateTextView = ViewHolder.getView(convertView, R.id.date_textview);
		LinearLayout data_unsysch_layout = ViewHolder.getView(convertView, R.id.data_unsysch_flag_layout);

		SportInfo sportRecord = list.get(position);
		long sport_id = sportRecord.getSport_id();
		int sport_mode = sportRecord.getSport_mode();
		double distance = sportRecord.getDistance();
		double kcal = sportRecord.getKcal();
		int duration = sportRecord.getDuration();
		long startTime = sportRecord.getStart_time();
		int status = sportRecord.getStatus(); // 是否有问题

		// Mode 3 gets the offline icon; every other mode gets the normal one.
		sport_icon_imageView.setImageResource(3 == sport_mode ? R.drawable.record_list_offline_sport_icon : R.drawable.record_list_normal_icon);
		// The stored distance goes through meter2Km and the kcal value through double2Integer
		// before formatting.
		distanceTextView.setText(Number2Text.double2Text(MathUtil.meter2Km(distance)));
		calorieTextView.setText(Number2Text.double2Text(MathUtil.double2Integer(kcal)));
		durationTextView.setText(DateUtil.secondConvert2Hour(duration));
		dateTextView.setText(DateUtil.formatUnit(startTime));
		// Status 2 marks a record with a problem and shows the warning icon.
		problem_imageView.setVisibility(2 == status ? View.VISIBLE : View.GONE);
		// sport_id is boxed to Long, so contains matches by value; it scans the whole list for
		// every row drawn.
		data_unsysch_layout.setVisibility(unSysn_list.contains(sport_id)?View.VISIBLE:View.GONE);

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sport_record_adapter_header_view, null);
		}
		CustomFontTextView leftTextView = ViewHolder.getView(convertView, R.id.left_textview);
		CustomFontTextView countTextView = ViewHolder.getView(convertView, R.id.sport_count_textview);

		SportInfo record = list.get(position);
		int year = record.getYear();
		int weekOfYear = record.getWeek_year();

		// Both branches set the same label and distance text; only this branch also stores
		// weekOfYear in week.
		if (week != weekOfYear) {
			week = weekOfYear;
			if (currentWeekOfYear == weekOfYear) {
				leftTextView.setText(context.getString(R.string.current_week));
			} else if (lastWeekOfYear == weekOfYear) {
				leftTextView.setText(context.getString(R.string.last_week));
			} else {
				// Weeks other than the current and previous one are labelled by their first and
				// last dates, each formatted with its own pattern.
				String startDate = DateHepler.dateFormat(DateHepler.getWeekStartDate(year, record.getWeek_year()), context.getString(R.string.date_format_001));
				String endDate = DateHepler.dateFormat(DateHepler.getWeekEndDate(year, record.getWeek_year()), context.getString(R.string.date_format_002));
				leftTextView.setText(startDate + "~" + endDate);

			}
			double meter2Km = MathUtil.meter2Km(record.getWeek_distance());
			String coverText = context.getString(R.string.run) + " " + meter2Km + " " + context.getString(R.string.km_text);
			// The km figure appears in the sentence and is also passed as the substring to colour
			// with c21.
			countTextView.setText(SpannableUtil.getInstance().getSpannableString(coverText, "" + meter2Km, c21_color));
		} else {
			// 是同一个分类
			if (currentWeekOfYear == weekOfYear) {
				leftTextView.setText(context.getString(R.string.current_week));
			} else if (lastWeekOfYear == weekOfYear) {
				leftTextView.setText(context.getString(R.string.last_week));
			} else {
				String startDate = DateHepler.dateFormat(DateHepler.getWeekStartDate(year, record.getWeek_year()), context.getString(R.string.date_format_001));
				String endDate = DateHepler.dateFormat(DateHepler.getWeekEndDate(year, record.getWeek_year()), context.getString(R.string.date_format_002));
				leftTextView.setText(startDate + "~" + endDate);
			}
			double meter2Km = MathUtil.meter2Km(record.getWeek_distance());
			String coverText = context.getString(R.string.run) + " " + meter2Km + " " + context.getString(R.string.km_text);
			countTextView.setText(SpannableUtil.getInstance().getSpannableString(coverText, "" + meter2Km, c21_color));
		}

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: with starts 0,2,5, section 7 maps to position 5 and
		// section -1 to position 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section that starts after position and returns the one before it. With
		// starts 0,2,5, position 3 stops at i=2 and gives 1, while position 6 matches none and
		// gives the last section, 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	@Override
	public long getHeaderId(int position) {
		// The week number serves as the header id, so consecutive rows of one week share a header.
		int content = list.get(position).getWeek_year();
		return content;
	}

}
