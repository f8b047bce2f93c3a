/*
 * Binds CustomTime entries to rows of the custom_distance_adapter_view layout. Its km text field
 * shows each time divided by 60 with the unit label, the select image appears only for the
 * selected entry, and the divider is hidden on the final row.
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
public class CustomTimeAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList<CustomTime> list = null;
	private String unit = "\u5206\u949f";
	
	public CustomTimeAdapter(Context context, ArrayList<CustomTime> list){
		this.context = context;
		this.list = list;
		// The unit label is replaced here by the minute_text resource. setUnit can replace it
		// again later.
		unit = context.getString(R.string.minute_text);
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

	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_distance_adapter_view, null);
		}
		
		CustomFontTextView kmTextView = ViewHolder.getView(convertView, R.id.km_textview);
		ImageView selectImageView = ViewHolder.getView(convertView, R.id.select_imageview);
		ImageView line_imageView = ViewHolder.getView(convertView, R.id.line_imageView);
		CustomTime customTime = list.get(position);
		int time = customTime.getTime();
		boolean selected = customTime.isSelected();
		// Integer division drops any remainder, so a stored 5430 shows as 90.
		kmTextView.setText(time / 60 + " " + unit);
		selectImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
		boolean isLastPosition = position >= getCount() - 1 ? true : false;
        line_imageView.setVisibility(isLastPosition ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Only rows bound after this call show the new unit.
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

}
