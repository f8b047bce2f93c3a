/*
 * Produces wheel rows from an integer list with h2_wheelview_adapter_view, reusing convertView
 * when given. Multiples of 5 get the long tick and others the short tick, but every row shows its
 * number.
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
public class H2WheelViewAdapter extends AbstractWheelAdapter{

	private Context context = null;

	private ArrayList<Integer> list = null;


	public H2WheelViewAdapter(Context context,ArrayList<Integer> list){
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
			// The null parent means layout params from the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.h2_wheelview_adapter_view, null);
		}

		ImageView shortImageview = ViewHolder.getView(convertView, R.id.short_imageview);
		ImageView longImageview = ViewHolder.getView(convertView, R.id.long_imageview);
		CustomFontTextView valuetTextview = ViewHolder.getView(convertView, R.id.value_textview);

		Integer value = list.get(index);

		// For example, 50 leaves remainder 0 and gets the long tick, while 52 leaves 2 and gets
		// the short tick.
		Integer visibleValue = value % 5;

		shortImageview.setVisibility(visibleValue==0 ? View.GONE : View.VISIBLE);
		longImageview.setVisibility(visibleValue==0 ? View.VISIBLE : View.GONE);
		// Every item shows its number, whatever its tick, so no blank labels occur.
		valuetTextview.setText(""+value);

		return convertView;
	}
}
