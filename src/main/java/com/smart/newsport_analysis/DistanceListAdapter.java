/*
 * Draws each DistanceSport as a list row with a selection mark, distance, calories, duration and
 * date. It reads the same ArrayList object the activity fills and changes, so the activity's
 * notifyDataSetChanged is enough to show new rows or changed selections.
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
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DistanceListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<DistanceSport> list = null;
	
	public DistanceListAdapter(Context context, ArrayList<DistanceSport> list) {
		this.context = context;
		// The list is stored as passed, not copied, so changes made by the owner show on the next
		// redraw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DistanceSport; callers index the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.distance_sport_list_adapter_view, null);
		}
		ImageView status_imageView = ViewHolder.getView(convertView, R.id.status_imageview);
		CustomFontDigitTextView distance_textView = ViewHolder.getView(convertView, R.id.distance_textview);
		CustomFontDigitTextView calorie_textView = ViewHolder.getView(convertView, R.id.calorie_textview);
		CustomFontDigitTextView duration_textView = ViewHolder.getView(convertView, R.id.duration_textview);
		CustomFontTextView date_textView = ViewHolder.getView(convertView, R.id.date_textview);
		ImageView not_full_line = ViewHolder.getView(convertView, R.id.not_full_line);
		
		DistanceSport distanceSport = list.get(position);
		boolean selected = distanceSport.isSelected();
		double distance = distanceSport.getDistance();
		double kcal = distanceSport.getKcal();
		int duration = distanceSport.getDuration();
		long sport_id = distanceSport.getSport_id();
		
		status_imageView.setImageResource(selected ? R.drawable.agree_yes : R.drawable.agree_not);
		// getDistance goes through MathUtil.meter2Km before formatting, so the row shows
		// kilometres.
		distance_textView.setText(Number2Text.double2Text(MathUtil.meter2Km(distance)));
		calorie_textView.setText(Number2Text.double2Text(kcal));
		duration_textView.setText(DateUtil.secondConvert2Hour(duration));
		// sport_id is used as the timestamp that gives the month-and-day date label.
		date_textView.setText(DateUtil.timestampFormat(sport_id, "MM月dd日"));
		
		// The divider line is hidden on the last row only, e.g. row 4 of 5.
		boolean isLast = position >= getCount() - 1;
		not_full_line.setVisibility(isLast ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
