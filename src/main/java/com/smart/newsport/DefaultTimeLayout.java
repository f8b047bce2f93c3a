/*
 * Shows four preset duration rows with check marks and reports a tapped row's duration to an
 * optional DefaultTimeLayoutListener. imgArray maps each row's layout id to its check image. Taps
 * and freshViews both go through onItemClicked, so at most one row is checked. freshViews takes
 * seconds while taps report minutes: freshViews(1800) checks the second row, and tapping that row
 * reports 30.
 */
package com.smart.newsport;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;

import java.util.ArrayList;

/**
 * @ClassName: DefaultTimeLayout
 */
public class DefaultTimeLayout extends BaseRelativeLayout {

	/**
	 * Keyed by row layout id, so v.getId() from a click finds the matching check directly.
	 */
	private SparseArray<ImageView> imgArray = new SparseArray<ImageView>();
	private CustomFontTextView recommendTextView = null;

	public DefaultTimeLayout(Context context) {
		// Field initializers have run by this point, so imgArray and listener are ready when init
		// sets up views.
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.default_time_layout_view, this);
		recommendTextView = (CustomFontTextView) findViewById(R.id.recommend_textview);
		ImageView item_1_imageView = (ImageView) findViewById(R.id.item_1_imageview);
		ImageView item_2_imageView = (ImageView) findViewById(R.id.item_2_imageview);
		ImageView item_3_imageView = (ImageView) findViewById(R.id.item_3_imageview);
		ImageView item_4_imageView = (ImageView) findViewById(R.id.item_4_imageview);
		imgArray.put(R.id.item_1_layout, item_1_imageView);
		imgArray.put(R.id.item_2_layout, item_2_imageView);
		imgArray.put(R.id.item_3_layout, item_3_imageView);
		imgArray.put(R.id.item_4_layout, item_4_imageView);
	}

	@Override
	protected void initListener() {
		// Relies on initViews having inflated the layout; otherwise findViewById finds no rows.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.item_1_layout);
		idList.add(R.id.item_2_layout);
		idList.add(R.id.item_3_layout);
		idList.add(R.id.item_4_layout);

		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * 点击选择了某个选项,只有一项被点击过
	 * 
	 * @param id
	 */
	private void onItemClicked(int id) {
		int size = imgArray.size();
		for (int i = 0; i < size; i++) {
			int key = imgArray.keyAt(i);
			ImageView imageView = imgArray.get(key);
			// INVISIBLE keeps the hidden check's space, so rows do not shift when the selection
			// changes.
			imageView.setVisibility(key == id ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Exact match against 600, 1800, 3600 and 7200 seconds. Any other value passes 0, which is not
	 * a row id, so every check is hidden.
	 */
	public void freshViews(int time) {
		if (10 * 60 == time) {
			onItemClicked(R.id.item_1_layout);
		} else if (30 * 60 == time) {
			onItemClicked(R.id.item_2_layout);
		} else if (60 * 60 == time) {
			onItemClicked(R.id.item_3_layout);
		} else if (120 * 60 == time) {
			onItemClicked(R.id.item_4_layout);
		} else {
			onItemClicked(0);
		}
	}

	public void setRecommendTextViewVisibility(int visibility) {
		recommendTextView.setVisibility(visibility);
	}

	private void onResultClick(int time) {
		if (defaultTimeLayoutListener != null) {
			defaultTimeLayoutListener.onTimeSelect(time);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// 点击之后打上勾勾,并且回传
			onItemClicked(id);
			// Reports minutes (10, 30, 60 and 120), not the seconds freshViews expects.
			switch (v.getId()) {
			case R.id.item_1_layout:
				onResultClick(10);
				break;
			case R.id.item_2_layout:
				onResultClick(30);
				break;
			case R.id.item_3_layout:
				onResultClick(60);
				break;
			case R.id.item_4_layout:
				onResultClick(120);
				break;
			}
		}
	};

	/**
	 * Subclass this and override onTimeSelect; the default does nothing.
	 */
	public static class DefaultTimeLayoutListener {

		public void onTimeSelect(int time) {

		}

	}

	private DefaultTimeLayoutListener defaultTimeLayoutListener = null;

	public void setDefaultTimeLayoutListener(DefaultTimeLayoutListener defaultTimeLayoutListener) {
		this.defaultTimeLayoutListener = defaultTimeLayoutListener;
	}

}
