/*
 * Adapts an array of Integer to the wheel: the item count is the array's length, and each item is
 * a TextView showing one number, centred, at 20sp in dark grey.
 */
package com.smart.wheelview.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.wheelview.adapter.AbstractWheelAdapter;

/**
 * Shows each number of the array as a centred line of text.
 */
public class NumberWheelAdapter extends AbstractWheelAdapter {
	private Context context = null;
	private Integer[] items = null;

	public NumberWheelAdapter(Context context, Integer[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A TextView passed in is reused and restyled; a null convertView, as the wheels pass,
		// gets a new TextView.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textView.setTextColor(0xff333333);
		textView.setText(String.valueOf(items[index]));
		return textView;
	}
}
