/*
 * Shows six heart-rate zone rows, fills their icon, name, short description and check mark from
 * SportHrMode data, and reports the chosen zone to an optional HrZoneSelectListener. Rows are
 * addressed by zone number: layouts 1 to 5 stand for zones 1 to 5, and the sixth layout stands for
 * zone 0. initViews wires the shared click listener and viewArray, then initDataViews fills the
 * rows and records each check image in imgArray. A tap goes through onSelect, which moves the
 * check with setHrMode and then notifies the listener. Each row's info icon opens
 * HrRangeDescribDialog for its zone.
 */
package com.smart.newsport;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.sportdata.HrRangeDescribDialog;

import java.util.ArrayList;

/**
 * 
 * @ClassName: DefaultHrZoneLayout
 * @Description:默认心率区间提示布局
 * 
 */
public class DefaultHrZoneLayout extends BaseRelativeLayout {

	private CustomFontTextView recommendTextView = null;
	/**
	 * Row views keyed by zone number 0 to 5. initDataViews finds each row here by the mode each
	 * SportHrMode reports.
	 */
	private SparseArray<View> viewArray = new SparseArray<View>();
	/**
	 * Check-mark images keyed by zone number, filled by initDataViews and read by setHrMode.
	 */
	private SparseArray<ImageView> imgArray = new SparseArray<ImageView>();
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_1_layout:
				onSelect(1);
				break;
			case R.id.item_2_layout:
				onSelect(2);
				break;
			case R.id.item_3_layout:
				onSelect(3);
				break;
			case R.id.item_4_layout:
				onSelect(4);
				break;
			case R.id.item_5_layout:
				onSelect(5);
				break;
			case R.id.item_6_layout:
				// The sixth row maps to zone 0, not 6.
				onSelect(0);
				break;
			}
		}
	};

	public DefaultHrZoneLayout(Context context) {
		super(context);
		// Field initializers have already run here, so listener, viewArray and imgArray exist
		// before init builds the rows.
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.default_hr_zone_layout_view, this);
		recommendTextView = (CustomFontTextView) findViewById(R.id.recommend_textview);
		View view_1 = findViewById(R.id.item_1_layout);
		View view_2 = findViewById(R.id.item_2_layout);
		View view_3 = findViewById(R.id.item_3_layout);
		View view_4 = findViewById(R.id.item_4_layout);
		View view_5 = findViewById(R.id.item_5_layout);
		View view_6 = findViewById(R.id.item_6_layout);
		view_1.setOnClickListener(listener);
		view_2.setOnClickListener(listener);
		view_3.setOnClickListener(listener);
		view_4.setOnClickListener(listener);
		view_5.setOnClickListener(listener);
		view_6.setOnClickListener(listener);
		viewArray.put(1, view_1);
		viewArray.put(2, view_2);
		viewArray.put(3, view_3);
		viewArray.put(4, view_4);
		viewArray.put(5, view_5);
		viewArray.put(0, view_6);

		// Must come after viewArray is filled, since each mode looks up its row there.
		initDataViews();
	}

	private void initDataViews() {
		ArrayList<SportHrMode> list = SportHrMode.getSportModes(0);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			SportHrMode sportHrMode = list.get(i);
			int hrMode = sportHrMode.getHrMode();
			int icon = sportHrMode.getIcon();
			String name = sportHrMode.getName();
			String shortDescrib = sportHrMode.getShortDescrib();
			boolean selected = sportHrMode.isSelected();

			// The row is chosen by hrMode, so the order of the list returned by getSportModes does
			// not matter. A mode outside 0 to 5 has no row in viewArray.
			View view = viewArray.get(hrMode);
			ImageView iconImageView = (ImageView) view.findViewById(R.id.type_icon_imagview);
			CustomFontTextView nameTextView = (CustomFontTextView) view.findViewById(R.id.name_textview);
			CustomFontTextView decribTextView = (CustomFontTextView) view.findViewById(R.id.describ_textview);
			ImageView gougouImageView = (ImageView) view.findViewById(R.id.gougou_imagview);
			ImageView describImageView = (ImageView) view.findViewById(R.id.descib_imagview);

			iconImageView.setImageResource(icon);
			nameTextView.setText(name);
			decribTextView.setText(shortDescrib);
			// A null or empty description collapses its text view with GONE, so the name stands
			// alone.
			decribTextView.setVisibility(TextUtils.isEmpty(shortDescrib) ? View.GONE : View.VISIBLE);
			gougouImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
			// Each info icon gets its own listener holding its mode, so the dialog opens for that
			// row's zone.
			describImageView.setOnClickListener(new HrDescribListener(sportHrMode));
			// Zone 0 shows no info icon, so its listener is attached but cannot be tapped.
			describImageView.setVisibility(hrMode == 0 ? View.GONE : View.VISIBLE);

			imgArray.put(hrMode, gougouImageView);
		}

	}

	class HrDescribListener implements View.OnClickListener {

		private SportHrMode sportMode = null;

		public HrDescribListener(SportHrMode sportMode) {
			this.sportMode = sportMode;
		}

		@Override
		public void onClick(View v) {
			int hrMode = sportMode.getHrMode();
			new HrRangeDescribDialog(context).freshView(hrMode);
		}

	}

	public void setHrMode(int hrMode) {
		// Values above 5 match no row and hide all checks. For example, setHrMode(3) shows only
		// zone 3's check, and setHrMode(0) shows the sixth row's check. A negative value also
		// matches no key and hides everything.
		if (hrMode > 5) {
			int size = imgArray.size();
			for (int i = 0; i < size; i++) {
				int key_index = imgArray.keyAt(i);
				ImageView imageView = imgArray.get(key_index);
				imageView.setVisibility(View.GONE);
			}
		} else {
			int size = imgArray.size();
			for (int i = 0; i < size; i++) {
				int key_index = imgArray.keyAt(i);
				ImageView imageView = imgArray.get(key_index);
				imageView.setVisibility(hrMode == key_index ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void setRecommendTextVisibility(int visible) {
		recommendTextView.setVisibility(visible);
		if (visible == View.VISIBLE) {
			recommendTextView.setText(context.getString(R.string.recommended));
		} else {
			// Hiding also clears the text. Showing sets the recommended string again from
			// resources each time.
			recommendTextView.setText("");
		}
	}

	/**
	 * 选中某个模式，并且把监听传出
	 * 
	 * @param hrMode
	 */
	private void onSelect(int hrMode) {
		// The check moves before the listener runs, so the row is already marked when the listener
		// is called.
		setHrMode(hrMode);
		if (hrZoneSelectListener != null) {
			hrZoneSelectListener.onSelected(hrMode);
		}
	}

	/**
	 * An empty callback class meant to be subclassed. onSelected receives 0 to 5 from taps.
	 */
	public static class HrZoneSelectListener {

		public void onSelected(int hrMode) {

		}

	}

	private HrZoneSelectListener hrZoneSelectListener = null;

	public void setHrZoneSelectListener(HrZoneSelectListener hrZoneSelectListener) {
		this.hrZoneSelectListener = hrZoneSelectListener;
	}
}
