/*
 * Supplies the pages of a recycling image pager from a list of string maps. Each page loads its
 * entry's "image" path and opens a web detail page for its "nid" when tapped. With infinite
 * looping on and a non-empty list, the count reports Integer.MAX_VALUE and positions wrap modulo
 * the list size captured at construction.
 */
package com.smart.cosmetologe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.autoscrollviewpager.RecyclingPagerAdapter;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.PageEnter;
import com.smart.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context = null;
	private ArrayList<HashMap<String, String>> list = null;
	private int size;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		// Snapshots the list size for wrapping positions; the non-looping count reads list.size()
		// live instead.
		this.size = list.size();
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : list.size();
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) {
		// For example, with 5 images position 12 maps to 12 % 5 = 2. Without looping, or with an
		// empty list, the position passes through unchanged.
		return isInfiniteLoop && size > 0 ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.image_pager_adapter_view, null);
		}
		ImageView image = ViewHolder.getView(view, R.id.imageview);
		int pos = getPosition(position);
		HashMap<String, String> hashMap = list.get(pos);
		String imagePath = hashMap.get("image");

		/** 如果包含th_ 说明是缩放图 */
		if (!TextUtils.isEmpty(imagePath) && imagePath.contains("th_")) {
			imagePath = imagePath.replace("th_", "");
		}
		UniversalImageLoadTool.disPlay(imagePath, image, R.drawable.def_loading_rectangle_image, 0);
		// Binds a new listener on every call, so a recycled view always opens the entry it
		// currently shows.
		view.setOnClickListener(new ImageOnclickListener(hashMap));
		return view;
	}

	private class ImageOnclickListener implements View.OnClickListener {

		HashMap<String, String> map = null;

		public ImageOnclickListener(HashMap<String, String> map) {
			this.map = map;
		}

		@Override
		public void onClick(View view) {
			// Reads the "nid" from the map captured when the view was bound, not from the current
			// pager position.
			String nid = map.get("nid");
			PageEnter.getInstance().toWebDetail(context, nid, null, null);
		}

	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

}
