/*
 * Turns an integer list into wheel rows inflated from height_wheelview_1_adapter_view, reusing
 * convertView when one is provided. Values that are multiples of 5 get a long tick and a printed
 * number, and the rest get a short tick and blank text.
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
public class HeightWheelView1Adapter extends AbstractWheelAdapter{

	private Context context = null;
	
	private ArrayList<Integer> list = null;
	
	
	public HeightWheelView1Adapter(Context context,ArrayList<Integer> list){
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
			// Inflated with no parent, so the root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.height_wheelview_1_adapter_view, null);
		}
		
		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);
		
		Integer value = list.get(index);
		
		// For example, 170 leaves remainder 0 and gets a long tick labelled 170, while 171 leaves
		// 1 and gets a short tick with no label.
		Integer visibleValue = value % 5;
		
		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// Text is blanked explicitly for non-multiples so that a reused row cannot carry over a
		// previous label.
		valuetTextview.setText(visibleValue==0 ? ""+value : "");
		
		return convertView;
	}

}
