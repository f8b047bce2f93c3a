/*
 * Turns a list of ItemDot into square 12 dp ImageViews for a GridView. The dot whose isSelected is
 * true gets dot_selected and the rest get dot_normal. The list is read on each getView call, so
 * after changing the selection the caller must call notifyDataSetChanged to redraw.
 */
package com.smart.cosmetologe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.utils.lib.ss.info.DeviceInfo;
import com.valnoria.paobuzhinan.R;

import java.util.ArrayList;

/**
 * The page-indicator dots of a pager, in a GridView row: the showing page's dot lit.
 */
public class ItemDotAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<ItemDot> dots = null;

	public ItemDotAdapter(Context context, ArrayList<ItemDot> dots) {
		this.context = context;
		this.dots = dots;
	}

	@Override
	public int getCount() {
		return dots.size();
	}

	@Override
	public Object getItem(int position) {
		return dots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is and only its image changes; the cast holds because
		// this adapter only returns ImageViews.
		ImageView dot = (ImageView) convertView;
		if (dot == null) {
			dot = new ImageView(context);
			int size = DeviceInfo.dip2px(context, 12);
			// Uses AbsListView.LayoutParams because the parent is a list-type view such as
			// GridView, which expects that type.
			dot.setLayoutParams(new AbsListView.LayoutParams(size, size));
			dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		dot.setImageResource(dots.get(position).isSelected() ? R.drawable.dot_selected : R.drawable.dot_normal);
		return dot;
	}
}
