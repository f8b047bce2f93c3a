/*
 * Fills ListView rows from a list of SportHrMode, with icon, name, an optional short description
 * and a check mark on the selected entry. The last row is drawn differently, with no info button
 * and a full-width divider. Tapping a row's info button opens HrRangeDescribDialog for that
 * entry's mode.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.sportdata.HrRangeDescribDialog;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SportHrModeAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Held by reference, not copied, so the owner's changes show after notifyDataSetChanged.
	 */
	private ArrayList<SportHrMode> list = null;

	public SportHrModeAdapter(Context context, ArrayList<SportHrMode> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SportHrMode, so callers needing the entry must read
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; otherwise the passed row is
		// rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sport_mode_adapter_view, null);
		}
		ImageView typeIconImageView = ViewHolder.getView(convertView, R.id.type_icon_imagview);
		CustomFontTextView nameTextView = ViewHolder.getView(convertView, R.id.name_textview);
		CustomFontTextView decribTextView = ViewHolder.getView(convertView, R.id.describ_textview);
		ImageView gougouImageView = ViewHolder.getView(convertView, R.id.gougou_imagview);
		ImageView describImageView = ViewHolder.getView(convertView, R.id.descib_imagview);

		ImageView fullLine = ViewHolder.getView(convertView, R.id.full_line);
		ImageView notFullLine = ViewHolder.getView(convertView, R.id.not_full_line);

		int size = list.size();
		SportHrMode sportMode = list.get(position);

		typeIconImageView.setImageResource(sportMode.getIcon());
		nameTextView.setText(sportMode.getName());
		String shortDescrib = sportMode.getShortDescrib();
		decribTextView.setText(shortDescrib);
		// A null or empty description hides its text view with GONE, leaving no gap.
		decribTextView.setVisibility(TextUtils.isEmpty(shortDescrib) ? View.GONE : View.VISIBLE);
		boolean selected = sportMode.isSelected();
		gougouImageView.setVisibility(selected ? View.VISIBLE : View.GONE);

		// A new listener on each bind captures the entry now shown in this possibly reused row.
		describImageView.setOnClickListener(new HrDescribListener(sportMode));
		// True only for the final position, such as position 5 of 6 rows. That row hides the info
		// button and swaps the short divider for the full one.
		boolean isLast = (position >= size - 1);
		describImageView.setVisibility(isLast ? View.GONE : View.VISIBLE);
		fullLine.setVisibility(isLast ? View.VISIBLE : View.GONE);
		notFullLine.setVisibility(isLast ? View.GONE : View.VISIBLE);

		return convertView;
	}

	class HrDescribListener implements View.OnClickListener {

		private SportHrMode sportMode = null;

		public HrDescribListener(SportHrMode sportMode) {
			this.sportMode = sportMode;
		}

		@Override
		public void onClick(View arg0) {
			int hr_mode = sportMode.getHrMode();
			new HrRangeDescribDialog(context).freshView(hr_mode);
		}
	}
}
