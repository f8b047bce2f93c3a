/*
 * Shows six preset distance rows, each with a check-mark image, and reports a tapped row's
 * distance in meters to an optional DefaultDistanceLayoutListener. initViews inflates the layout
 * and maps each row's layout id to its check image in imgArray. initListener attaches one shared
 * click listener to the rows. Both freshViews and taps go through onItemClicked, which shows the
 * check for one row id and hides the others.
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
 * 
 * @ClassName: DefaultDistanceLayout
 * @Description:做为默认显示的布局
 * 
 */
public class DefaultDistanceLayout extends BaseRelativeLayout {

	/**
	 * Keyed by row layout id rather than by position, so a clicked view's getId() finds its check
	 * image directly.
	 */
	private SparseArray<ImageView> imgArray = new SparseArray<ImageView>();
	private CustomFontTextView recommendTextView = null;

	public DefaultDistanceLayout(Context context) {
		super(context);
		// This runs after this class's field initializers, so imgArray and listener are already
		// non-null when views and click handlers are set up.
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.default_distance_layout_view, this);
		recommendTextView = (CustomFontTextView) findViewById(R.id.recommend_textview);
		ImageView item_1_imageView = (ImageView) findViewById(R.id.item_1_imageview);
		ImageView item_2_imageView = (ImageView) findViewById(R.id.item_2_imageview);
		ImageView item_3_imageView = (ImageView) findViewById(R.id.item_3_imageview);
		ImageView item_4_imageView = (ImageView) findViewById(R.id.item_4_imageview);
		ImageView item_5_imageView = (ImageView) findViewById(R.id.item_5_imageview);
		ImageView item_6_imageView = (ImageView) findViewById(R.id.item_6_imageview);
		imgArray.put(R.id.item_1_layout, item_1_imageView);
		imgArray.put(R.id.item_2_layout, item_2_imageView);
		imgArray.put(R.id.item_3_layout, item_3_imageView);
		imgArray.put(R.id.item_4_layout, item_4_imageView);
		imgArray.put(R.id.item_5_layout, item_5_imageView);
		imgArray.put(R.id.item_6_layout, item_6_imageView);
	}

	@Override
	protected void initListener() {
		// Needs the rows inflated by initViews, because findViewById looks the row views up in
		// that layout.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.item_1_layout);
		idList.add(R.id.item_2_layout);
		idList.add(R.id.item_3_layout);
		idList.add(R.id.item_4_layout);
		idList.add(R.id.item_5_layout);
		idList.add(R.id.item_6_layout);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * Matches the distance exactly against the six presets. Any other value, such as 0 or 2000,
	 * passes 0, which is not a row id, so every check is hidden. For example, freshViews(5000)
	 * shows only the third row's check.
	 */
	public void freshViews(double distance) {
		if (1000 == distance) {
			onItemClicked(R.id.item_1_layout);
		} else if (3000 == distance) {
			onItemClicked(R.id.item_2_layout);
		} else if (5000 == distance) {
			onItemClicked(R.id.item_3_layout);
		} else if (10000 == distance) {
			onItemClicked(R.id.item_4_layout);
		} else if (SportParam.HALF_MARATHOM_METER == distance) {
			onItemClicked(R.id.item_5_layout);
		} else if (SportParam.MARATHOM_METER == distance) {
			onItemClicked(R.id.item_6_layout);
		} else {
			onItemClicked(0);
		}
	}

	/**
	 * @param id
	 *            item 的id
	 */
	private void onItemClicked(int id) {
		// Shows the check of the row whose id equals id and hides all others, so at most one row
		// looks selected. An unknown id hides them all.
		int size = imgArray.size();
		for (int i = 0; i < size; i++) {
			int key = imgArray.keyAt(i);
			ImageView imageView = imgArray.get(key);
			// INVISIBLE rather than GONE keeps the hidden check's space reserved in the row.
			imageView.setVisibility(key == id ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void onSelectedClick(double distance) {
		// With no listener set, a tap only moves the check mark.
		if (defaultDistanceLayoutListener != null) {
			defaultDistanceLayoutListener.onClicke(distance);
		}
	}

	public void setRecommendTextVisibility(int visibility) {
		recommendTextView.setVisibility(visibility);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// 点击之后打上勾勾,并且回传
			onItemClicked(id);
			// The reported value is in meters, the same scale freshViews compares against, so a
			// reported value can be passed back later to restore the check.
			switch (v.getId()) {
			case R.id.item_1_layout:
				onSelectedClick(1000);
				break;
			case R.id.item_2_layout:
				onSelectedClick(3000);
				break;
			case R.id.item_3_layout:
				onSelectedClick(5000);
				break;
			case R.id.item_4_layout:
				onSelectedClick(10000);
				break;
			case R.id.item_5_layout:
				onSelectedClick(SportParam.HALF_MARATHOM_METER);
				break;
			case R.id.item_6_layout:
				onSelectedClick(SportParam.MARATHOM_METER);
				break;
			}
		}
	};

	/**
	 * An empty callback class: callers subclass it and override onClicke. The layout holds one
	 * instance at a time.
	 */
	public static class DefaultDistanceLayoutListener {

		public void onClicke(double distance) {

		}

	}

	private DefaultDistanceLayoutListener defaultDistanceLayoutListener = null;

	public void setDefaultDistanceLayoutListener(DefaultDistanceLayoutListener defaultDistanceLayoutListener) {
		this.defaultDistanceLayoutListener = defaultDistanceLayoutListener;
	}
}
