/*
 * Adapts a list of Double values into wheel rows from base_wheelview_1_adapter_view, reusing
 * convertView when supplied. Tick length and labelling depend on the item's position in the list,
 * not on its value. Even positions get a long tick and a number, and odd positions get a short
 * tick and no text.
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
public class WeightWheelView1Adapter extends AbstractWheelAdapter{

	private Context context = null;
	
	private ArrayList<Double> list = null;
	
	
	public WeightWheelView1Adapter(Context context,ArrayList<Double> list){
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
			// Inflated with no parent, so layout params on the root element are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.base_wheelview_1_adapter_view, null);
		}
		
		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);
		
		Double value = list.get(index);
		
		// Ticks follow index parity, not value. A list of 60.0, 60.5, 61.0 gives long, short, long
		// ticks, with labels only at indexes 0 and 2.
		Integer visibleValue = index % 2;
		
		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// The label passes through MathUtil.double2Integer rather than printing the Double
		// directly, and odd indexes get empty text so recycled rows are cleared.
		valuetTextview.setText(visibleValue==0 ? ""+MathUtil.double2Integer(value) : "");
		
		return convertView;
	}
}
