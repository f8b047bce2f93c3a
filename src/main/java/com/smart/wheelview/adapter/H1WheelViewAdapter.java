/*
 * Builds wheel rows from an integer list using h1_wheelview_adapter_view, recycling convertView
 * when present. Tick length follows whether the value is a multiple of 5. Labels appear on those
 * multiples and, in addition, always on the first item.
 */
package com.smart.wheelview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class H1WheelViewAdapter extends AbstractWheelAdapter{

	private Context context = null;

	private ArrayList<Integer> list = null;


	public H1WheelViewAdapter(Context context,ArrayList<Integer> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated with a null parent, so the root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.h1_wheelview_adapter_view, null);
		}

		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);

		Integer value = list.get(index);

		// For example, 35 leaves remainder 0 and gets the long tick, while 36 leaves 1 and gets
		// the short tick.
		Integer visibleValue = value % 5;

		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// A label is shown when the value is a multiple of 5 or the index is 0. A list starting at
		// 42 therefore labels its first item 42 under a short tick.
		valuetTextview.setText((visibleValue!=0 && index != 0) ? "" : ""+value);

		return convertView;
	}
}
