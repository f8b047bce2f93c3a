/*
 * Adapts an integer list into wheel rows inflated from base_wheelview_adapter_view, reusing
 * convertView when supplied. Values divisible by 5 show the long tick and their number, and all
 * others show the short tick with an empty label.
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
public class BaseWheelViewAdapter extends AbstractWheelAdapter{

	private Context context = null;
	
	private ArrayList<Integer> list = null;
	
	
	public BaseWheelViewAdapter(Context context,ArrayList<Integer> list){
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
			// No parent is passed to inflate, so the layout params of the root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.base_wheelview_adapter_view, null);
		}
		
		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);
		
		Integer value = list.get(index);
		
		// For example, 40 leaves remainder 0 and gets a long tick labelled 40, while 43 leaves 3
		// and gets a short tick with no label.
		Integer visibleValue = value % 5;
		
		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// Clearing the text for non-multiples keeps recycled rows from showing stale numbers.
		valuetTextview.setText(visibleValue==0 ? ""+value : "");
		
		return convertView;
	}
}
