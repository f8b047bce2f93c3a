/*
 * Supplies list rows for CustomDistance items, showing each as whole kilometres with a check mark
 * when selected and a divider under every row but the last. It reads the list it was given
 * directly rather than a copy of it.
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

/**
 * CustomDistanceAdapter 自定义健身的距离适配器
 * 
 */
@SuppressLint("InflateParams")
public class CustomDistanceAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<CustomDistance> list = null;
	/**
	 * The constructor replaces this with the km_text resource, and setUnit can change it later.
	 */
	private String unit = "公里";

	public CustomDistanceAdapter(Context context, ArrayList<CustomDistance> list) {
		this.context = context;
		this.list = list;
		unit = context.getString(R.string.km_text);
	}

	@Override
	public int getCount() {
		return list.size();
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
		// A recycled row is reused, and a new one is inflated only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_distance_adapter_view, null);
		}
		
		CustomFontTextView kmTextView = ViewHolder.getView(convertView, R.id.km_textview);
		ImageView selectImageView = ViewHolder.getView(convertView, R.id.select_imageview);
		ImageView line_imageView = ViewHolder.getView(convertView, R.id.line_imageView);
		
		CustomDistance distance = list.get(position);
		int km = distance.getDistance();
		boolean selected = distance.isSelected();
		
		// Stored metres are divided as integers, so 1500 shows as 1 and 42195 as 42.
		kmTextView.setText((km/1000) + " " + unit);
		selectImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
		// Hides the divider only on the final row: with 3 items, position 2 gets none.
		line_imageView.setVisibility(position >= getCount()-1 ? View.GONE : View.VISIBLE);
		
		return convertView;
	}
	/**
	 * 设置单位
	 * @param unit
	 * 				String - 单位
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
