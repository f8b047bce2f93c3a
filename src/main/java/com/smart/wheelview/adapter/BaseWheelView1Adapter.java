/*
 * Feeds a list of integers to a wheel as tick marks. Each row view is reused when one is passed in
 * and inflated from base_wheelview_1_adapter_view otherwise. Multiples of 5 get a long tick with
 * their number, and other values get a short tick with no text.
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
public class BaseWheelView1Adapter extends AbstractWheelAdapter{

	private Context context = null;
	
	private ArrayList<Integer> list = null;
	
	
	public BaseWheelView1Adapter(Context context,ArrayList<Integer> list){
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
			// Inflated without a parent, so layout params on the XML root are not applied at this
			// point.
			convertView = LayoutInflater.from(context).inflate(R.layout.base_wheelview_1_adapter_view, null);
		}
		
		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);
		
		Integer value = list.get(index);
		
		// For example, 25 % 5 = 0 gives a long tick labelled 25, while 27 gives 2, which means a
		// short tick and a blank label.
		Integer visibleValue = value % 5;
		
		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// Empty text is set explicitly so that a recycled view cannot keep the label of an earlier
		// item.
		valuetTextview.setText(visibleValue==0 ? ""+value : "");
		
		return convertView;
	}
}
