/*
 * Shows a four-cell grid of live sport values beside an externally owned "top" value, and lets the
 * user swap any cell with the top. Three sparse maps keep that swap consistent: mapping_Array says
 * which value type each cell slot shows, value_view_Array says which text view currently shows
 * each value type, and top_value_type says what the top shows. The setters look up the view
 * through value_view_Array, so a reading always lands where its type is shown after any swap.
 * setSportType must run before any cell click, because only it supplies the top value and unit
 * views.
 */
package com.smart.newsportting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SportDataParamLayoutView extends BaseRelativeLayout {

	/**
	 * Pseudo view id for the top slot, used only as a key in mapping_Array and unit_view_Array,
	 * since the top views are not part of this layout.
	 */
	private static final int TOP_VIEW_ID = 1000891;

	private ImageView bg_imageview = null;

	private ImageView item_1_imageView = null;
	private CustomFontTextView item_1_value_textView = null;
	private CustomFontTextView item_1_unit_textView = null;

	private ImageView item_2_imageView = null;
	private CustomFontTextView item_2_value_textView = null;
	private CustomFontTextView item_2_unit_textView = null;

	private LinearLayout hrParamLayout = null;

	private ImageView item_3_imageView = null;
	private CustomFontTextView item_3_value_textView = null;
	private CustomFontTextView item_3_unit_textView = null;

	private ImageView item_4_imageView = null;
	private CustomFontTextView item_4_value_textView = null;
	private CustomFontTextView item_4_unit_textView = null;

	private ImageView last_line_imageView = null;

	/**
	 * Value type shown in the top slot; it starts as DISTANCE and changes on every swap.
	 */
	private int top_value_type = SportValueType.DISTANCE;

	/**
	 * Cell last swapped with the top; 0 means no swap yet, so tapping the top does nothing.
	 */
	private int last_click_view_id = 0;

	/**
	 * Keyed by cell layout id.
	 */
	private SparseArray<ImageView> image_view_Array = new SparseArray<ImageView>();
	/**
	 * Keyed by value type and re-pointed on each swap, so it maps a type to the text view now
	 * showing it.
	 */
	private SparseArray<CustomFontTextView> value_view_Array = new SparseArray<CustomFontTextView>();
	/**
	 * Keyed by cell layout id, plus TOP_VIEW_ID once setSportType has run.
	 */
	private SparseArray<CustomFontTextView> unit_view_Array = new SparseArray<CustomFontTextView>();

	/**
	 * Unit label for each value type.
	 */
	private SparseArray<String> vaule_unit_Array = new SparseArray<String>();

	/**
	 * Icon resource for each value type.
	 */
	private SparseIntArray type_icon_Array = new SparseIntArray();

	/**
	 * Keyed by cell layout id (and TOP_VIEW_ID): the value type that slot shows now.
	 */
	private SparseIntArray mapping_Array = new SparseIntArray();

	/**
	 * While true, taps on the cells and on the top are ignored.
	 */
	private boolean is_sreen_locked = false;

	public SportDataParamLayoutView(Context context) {
		super(context);
		init();
	}

	public SportDataParamLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportDataParamLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(
				R.layout.sport_data_param_layout_view, this);

		bg_imageview = (ImageView) findViewById(R.id.bg_imageview);

		item_1_imageView = (ImageView) findViewById(R.id.item_1_imageview);
		item_1_value_textView = (CustomFontTextView) findViewById(R.id.item_1_value_textview);
		item_1_unit_textView = (CustomFontTextView) findViewById(R.id.item_1_unit_textview);

		item_2_imageView = (ImageView) findViewById(R.id.item_2_imageview);
		item_2_value_textView = (CustomFontTextView) findViewById(R.id.item_2_value_textview);
		item_2_unit_textView = (CustomFontTextView) findViewById(R.id.item_2_unit_textview);

		hrParamLayout = (LinearLayout) findViewById(R.id.hr_param_layout);

		item_3_imageView = (ImageView) findViewById(R.id.item_3_imageview);
		item_3_value_textView = (CustomFontTextView) findViewById(R.id.item_3_value_textview);
		item_3_unit_textView = (CustomFontTextView) findViewById(R.id.item_3_unit_textview);

		item_4_imageView = (ImageView) findViewById(R.id.item_4_imageview);
		item_4_value_textView = (CustomFontTextView) findViewById(R.id.item_4_value_textview);
		item_4_unit_textView = (CustomFontTextView) findViewById(R.id.item_4_unit_textview);

		last_line_imageView = (ImageView) findViewById(R.id.last_line_imageview);

		// Labels and icons are keyed by value type, not by slot, so they follow a value when it
		// moves.
		vaule_unit_Array.put(SportValueType.DISTANCE,
				context.getString(R.string.string_1143));
		vaule_unit_Array.put(SportValueType.TIME,
				context.getString(R.string.time_length_text));
		vaule_unit_Array.put(SportValueType.PACE,
				context.getString(R.string.string_1172));
		vaule_unit_Array.put(SportValueType.PITCH,
				context.getString(R.string.string_1173));
		vaule_unit_Array.put(SportValueType.HEART_RATE,
				context.getString(R.string.heart_rate_text));

		type_icon_Array.put(SportValueType.DISTANCE,
				R.drawable.ing_distance_icon);
		type_icon_Array.put(SportValueType.TIME, R.drawable.ing_time_icon);
		type_icon_Array.put(SportValueType.PACE, R.drawable.ing_pace_icon);
		type_icon_Array.put(SportValueType.PITCH, R.drawable.ing_picth_icon);
		type_icon_Array.put(SportValueType.HEART_RATE, R.drawable.ing_hr_icon);

		putViews();
		onDevDisconnect();
	}

	/**
	 * Sets the starting layout: top shows DISTANCE, cells 1 to 4 show TIME, PACE, PITCH and
	 * HEART_RATE.
	 */
	private void putViews() {
		mapping_Array.put(TOP_VIEW_ID, SportValueType.DISTANCE);
		mapping_Array.put(R.id.item_1_layout, SportValueType.TIME);
		mapping_Array.put(R.id.item_2_layout, SportValueType.PACE);
		mapping_Array.put(R.id.item_3_layout, SportValueType.PITCH);
		mapping_Array.put(R.id.item_4_layout, SportValueType.HEART_RATE);

		value_view_Array.put(SportValueType.TIME, item_1_value_textView);
		value_view_Array.put(SportValueType.PACE, item_2_value_textView);
		value_view_Array.put(SportValueType.PITCH, item_3_value_textView);
		value_view_Array.put(SportValueType.HEART_RATE, item_4_value_textView);

		unit_view_Array.put(R.id.item_1_layout, item_1_unit_textView);
		unit_view_Array.put(R.id.item_2_layout, item_2_unit_textView);
		unit_view_Array.put(R.id.item_3_layout, item_3_unit_textView);
		unit_view_Array.put(R.id.item_4_layout, item_4_unit_textView);

		image_view_Array.put(R.id.item_1_layout, item_1_imageView);
		image_view_Array.put(R.id.item_2_layout, item_2_imageView);
		image_view_Array.put(R.id.item_3_layout, item_3_imageView);
		image_view_Array.put(R.id.item_4_layout, item_4_imageView);
	}

	/**
	 * Only the four cell layouts get listeners here; the top layout gets one in setSportType.
	 */
	@Override
	protected void initListener() {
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
	 * Takes the caller's top views, hooks a tap on their parent LinearLayout, and registers them
	 * under DISTANCE and TOP_VIEW_ID. When sportType is 3 it starts with TIME on top by swapping
	 * cell 1 in at once.
	 */
	public void setSportType(int sportType,
			CustomFontTextView topValueTextView,
			CustomFontTextView topUintTextView) {
		LinearLayout topValueLayout = (LinearLayout) topValueTextView
				.getParent();
		topValueLayout.setOnClickListener(topValueLayoutListener);

		value_view_Array.put(SportValueType.DISTANCE, topValueTextView);

		unit_view_Array.put(TOP_VIEW_ID, topUintTextView);

		if (sportType == 3) {
			onItemClick(R.id.item_1_layout);
		}
	}

	OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			if (!is_sreen_locked) {
				int view_id = v.getId();
				onItemClick(view_id);
			}
		}
	};

	/**
	 * Swaps the tapped cell with the top: the cell gets the old top type's icon and unit, the top
	 * unit gets the cell's type, the two texts trade places, and the maps are updated to match.
	 * Example: top DISTANCE, tap cell 1 (TIME); afterwards value_view_Array[TIME] is the top view,
	 * value_view_Array[DISTANCE] is cell 1's view, mapping_Array[cell 1] is DISTANCE and
	 * top_value_type is TIME.
	 */
	private void onItemClick(int view_id) {
		last_click_view_id = view_id;

		int value_type = mapping_Array.get(view_id);

		image_view_Array.get(view_id).setImageResource(
				type_icon_Array.get(top_value_type));

		unit_view_Array.get(view_id).setText(
				vaule_unit_Array.get(top_value_type));
		unit_view_Array.get(TOP_VIEW_ID).setText(
				vaule_unit_Array.get(value_type));

		CustomFontTextView topVaueTxtView = value_view_Array
				.get(top_value_type);
		CustomFontTextView currentVaueTxtView = value_view_Array.get(value_type);

		// Texts are read before either is written, or both views would end up with the same text.
		String text_1 = topVaueTxtView.getText().toString();
		String text_2 = currentVaueTxtView.getText().toString();

		topVaueTxtView.setText(text_2);
		currentVaueTxtView.setText(text_1);

		// Re-pointing the views makes later setTime or setDistance calls update the slot where
		// that type now appears.
		value_view_Array.put(value_type, topVaueTxtView);
		value_view_Array.put(top_value_type, currentVaueTxtView);

		mapping_Array.put(view_id, top_value_type);

		top_value_type = value_type;
	}

	public void onDevDisconnect() {
	}

	/**
	 * Reveals the heart-rate row and its divider and enlarges the background to 139 dp to fit it.
	 */
	public void onDevConnected() {
		hrParamLayout.setVisibility(View.VISIBLE);
		last_line_imageView.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams params = bg_imageview.getLayoutParams();
		params.height = DeviceInfo.dip2px(context, 139.0F);
		bg_imageview.setLayoutParams(params);
	}

	OnClickListener topValueLayoutListener = new OnClickListener() {
		public void onClick(View v) {
			if (!is_sreen_locked) {
				onTopValueLayoutClick();
			}
		}
	};

	/**
	 * Repeating the last cell's swap with the cell's new type puts that cell's value back on top.
	 * Example: after tapping cell 1, mapping_Array[cell 1] is DISTANCE, so this swaps DISTANCE
	 * back to the top.
	 */
	private void onTopValueLayoutClick() {
		if (last_click_view_id != 0) {
			onItemClick(last_click_view_id);
		}
	}

	public void setTime(int totalSeconds) {
		value_view_Array.get(SportValueType.TIME).setText(
				DateUtil.secondConvert2Hour(totalSeconds));
	}

	/**
	 * Meters are shown as kilometres through MathUtil.meter2Km.
	 */
	public void setDistance(Double distance_meters) {
		value_view_Array.get(SportValueType.DISTANCE).setText(
				"" + MathUtil.meter2Km(distance_meters.doubleValue()));
	}

	public void setPace(int pace_seconds) {
		value_view_Array.get(SportValueType.PACE).setText(
				DateUtil.seconds2RunningPace(pace_seconds));
	}

	public void setPitch(int pitch) {
		value_view_Array.get(SportValueType.PITCH).setText("" + pitch);
	}

	/**
	 * The first reading while the heart-rate row is hidden reveals it through onDevConnected.
	 */
	public void setHr(int hr) {
		value_view_Array.get(SportValueType.HEART_RATE).setText("" + hr);
		int hrParamLayout_visibility = hrParamLayout.getVisibility();
		if (hrParamLayout_visibility != View.VISIBLE) {
			onDevConnected();
		}
	}

	public void setIs_sreen_locked(boolean is_sreen_locked) {
		this.is_sreen_locked = is_sreen_locked;
	}

}
