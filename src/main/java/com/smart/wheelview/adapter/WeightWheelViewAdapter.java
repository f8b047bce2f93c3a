/*
 * Turns a list of Double values into wheel rows from base_wheelview_adapter_view, recycling
 * convertView when present. The tick and label depend on whether the index is even or odd, not on
 * the value. Even positions get the long tick and an integer-formatted number, and odd positions
 * get the short tick and blank text.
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
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class WeightWheelViewAdapter extends AbstractWheelAdapter{

	private Context context = null;
	
	private ArrayList<Double> list = null;
	
	
	public WeightWheelViewAdapter(Context context,ArrayList<Double> list){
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
			// No parent is given to inflate, so the root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.base_wheelview_adapter_view, null);
		}
		
		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);
		
		Double value = list.get(index);
		
		// Parity of the position decides the tick. For 70.0, 70.5, 71.0, 71.5 the ticks come out
		// long, short, long, short.
		Integer visibleValue = index % 2;
		
		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// The text goes through MathUtil.double2Integer, and odd positions are set to empty so a
		// reused view loses its old label.
		valuetTextview.setText(visibleValue==0 ? ""+MathUtil.double2Integer(value) : "");
		
		return convertView;
	}
}
