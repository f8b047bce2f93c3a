/*
 * Adapts a list of CustomHr entries to list rows, one row per entry. Each row shows the entry's
 * min~max range followed by the bpm label, a check image only when the entry is selected, and a
 * divider that is hidden on the final row.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CustomHrAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList<CustomHr> list = null;
	
	public CustomHrAdapter(Context context, ArrayList<CustomHr> list){
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates the row layout only when convertView is null. Otherwise the recycled row is
	 * rebound, so the text, check image and divider are all reset on every call.
	 */
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_hr_adapter_view, null);
		}
		
		CustomFontTextView hrZoneTextView = ViewHolder.getView(convertView, R.id.hr_zone_textview);
		ImageView gouImageView = ViewHolder.getView(convertView, R.id.gou_imageview);
		ImageView line_imageView = ViewHolder.getView(convertView, R.id.line_imageView);
		CustomHr customHr = list.get(position);
		int min = customHr.getMin();
		int max = customHr.getMax();
		hrZoneTextView.setText(min + "~" + max + " " + context.getString(R.string.bpm_text));
		gouImageView.setVisibility(customHr.isSelected() ? View.VISIBLE : View.GONE);
		// For a list of 4 entries, positions 0 to 2 keep the divider and position 3 hides it.
		boolean isLastPosition = position >= getCount() - 1 ? true : false;
        line_imageView.setVisibility(isLastPosition ? View.GONE : View.VISIBLE);
		return convertView;
	}

}
