/*
 * Maps an integer list to wheel rows from height_wheelview_adapter_view, recycling convertView if
 * given. A value divisible by 5 shows the long tick and its number, and any other value shows the
 * short tick and no text.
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
public class HeightWheelViewAdapter extends AbstractWheelAdapter{

	private Context context = null;
	
	private ArrayList<Integer> list = null;
	
	
	public HeightWheelViewAdapter(Context context,ArrayList<Integer> list){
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
			// A null parent is passed, so the XML root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.height_wheelview_adapter_view, null);
		}
		
		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);
		
		Integer value = list.get(index);
		
		// For example, 165 leaves remainder 0 and gets a long tick and the text 165, while 168
		// leaves 3 and gets a short tick and empty text.
		Integer visibleValue = value % 5;
		
		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// Non-multiples get empty text on purpose, so that recycled rows drop old numbers.
		valuetTextview.setText(visibleValue==0 ? ""+value : "");
		
		return convertView;
	}
}
