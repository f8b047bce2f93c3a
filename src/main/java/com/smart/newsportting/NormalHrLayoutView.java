/*
 * Shows a large heart-rate bar: a disabled SeekBar sits over a colored zone strip, and its thumb
 * is a bitmap rendered from an inflated layout carrying the current value. Two more disabled
 * SeekBars mark the target minimum and maximum. initViews inflates the layout, hides the range row
 * and draws a first reading of 120. The thumb gets a zone-specific background only after
 * setHrRanges has created hrHelper. The range row is first shown by a setCurrentHr call made while
 * SportParam.SPORT_HR_TYPE is above zero.
 */
package com.smart.newsportting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.HrHelper;
import com.smart.util.BmpUtil;

/**
 * 心率显示的子布局(大布局)
 * 
 */
@SuppressLint("InflateParams")
public class NormalHrLayoutView extends BaseRelativeLayout {

	// 显示心率的滑块
	private SeekBar seekBar = null;
	// 渐变心率条
	private ShrinkHrBgLayoutView shrinkHrBgLayoutView = null;
	// 左边的seekbar
	private SeekBar minSeekBar = null;
	// 右边的seekbar
	private SeekBar maxSeekBar = null;
	// 区间范围值的layout
	private RelativeLayout hr_rangle_value_layout = null;
	// 心率辅助类
	private HrHelper hrHelper = null;

	public NormalHrLayoutView(Context context) {
		super(context);
		init();
	}

	public NormalHrLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NormalHrLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void initViews() {
		// 将布局文件加载进来
		LayoutInflater.from(context).inflate(
				R.layout.normal_hr_layout_view, this);
		// 显示心率的滑块
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// 渐变心率条
		shrinkHrBgLayoutView = (ShrinkHrBgLayoutView) findViewById(R.id.shrink_hr_bg_layoutview);
		// 左边的seekbar
		minSeekBar = (SeekBar) findViewById(R.id.min_seekbar);
		// 右边的seekbar
		maxSeekBar = (SeekBar) findViewById(R.id.max_seekbar);
		// 主seekbar不可点击
		seekBar.setEnabled(false);
		// 区间开关的两个seekbar不可点击
		minSeekBar.setEnabled(false);
		// All three bars are display-only, and disabling them keeps touches from moving the thumbs
		// away from the values set in code.
		maxSeekBar.setEnabled(false);
		// 区间开关范围值的区域
		hr_rangle_value_layout = (RelativeLayout) findViewById(R.id.hr_range_value_layout);
		// 默认范围值的区域是隐藏的
		hr_rangle_value_layout.setVisibility(View.GONE);

		// 初始心率设置为120
		setCurrentHr(120);

		// Markers are drawn only when both targets are nonzero. With min 0 and max 160, for
		// example, neither thumb is set and both keep their layout defaults.
		if ((SportParam.TARGET_MIN_HR != 0) && (SportParam.TARGET_MAX_HR != 0)) {
			// 设置开关的范围值
			setMinHr(SportParam.TARGET_MIN_HR);
			setMaxHr(SportParam.TARGET_MAX_HR);
		}
	}

	/**
	 * 设置当前心率值
	 * 
	 * @param current_hr
	 */
	public void setCurrentHr(int current_hr) {
		// 设置显示当前心率滑块的图片资源
		View cursorView = LayoutInflater.from(context).inflate(
				R.layout.current_hr_thumb_layout_view, null);

		// 心率显示的txtiew
		TextView hrTextView = (TextView) cursorView
				.findViewById(R.id.hr_textview);
		// 图标
		if (hrHelper != null) {
			// While hrHelper is null, the thumb keeps the background from the inflated layout.
			// Once it exists, the background follows the zone that contains current_hr.
			hrTextView.setBackgroundResource(hrHelper
					.getHr_range_type_cursor_icon(current_hr));
		}
		// 文本
		hrTextView.setText(String.valueOf(current_hr));

		// The inflated view is never attached to the window, so it is rendered to a bitmap and
		// used as the thumb drawable, with bounds set to the bitmap's own size.
		Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), thumBitmap);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// 设置当前心率的值
		seekBar.setProgress(current_hr);
		seekBar.setThumb(drawable);
		// 设置是否显示范围值
		if (SportParam.SPORT_HR_TYPE > 0) {
			// Visibility is checked first, so the row is switched to VISIBLE once rather than on
			// every reading.
			int visibility = hr_rangle_value_layout.getVisibility();
			if (visibility != View.VISIBLE) {
				// 显示范围值的区域
				hr_rangle_value_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置心率开关的最小值
	 * 
	 * @param min_hr
	 */
	public void setMinHr(int min_hr) {
		// 设置显示当前心率滑块的图片资源
		View cursorView = LayoutInflater.from(context).inflate(
				R.layout.min_cursor_thumb_layout_view, null);
		// 心率显示的txtiew
		TextView hrTextView = (TextView) cursorView
				.findViewById(R.id.hr_textview);
		hrTextView.setText(String.valueOf(min_hr));
		// Same bitmap-thumb pattern as setCurrentHr, but there is no zone background, so the
		// marker always uses the layout's own look.
		Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), thumBitmap);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// The progress is the bpm value itself, so the marker's position is min_hr measured
		// against the bar's max.
		minSeekBar.setProgress(min_hr);
		minSeekBar.setThumb(drawable);
	}

	/**
	 * 设置心率开关的最大值
	 * 
	 * @param max_hr
	 */
	public void setMaxHr(int max_hr) {
		// 设置显示当前心率滑块的图片资源
		View cursorView = LayoutInflater.from(context).inflate(
				R.layout.max_cursor_thumb_layout_view, null);
		// 心率显示的txtiew
		TextView hrTextView = (TextView) cursorView
				.findViewById(R.id.hr_textview);
		hrTextView.setText(String.valueOf(max_hr));
		Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), thumBitmap);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Like the minimum marker, the position is max_hr itself on the bar's scale.
		maxSeekBar.setProgress(max_hr);
		maxSeekBar.setThumb(drawable);
	}

	/**
	 * 改变心率的区间范围值
	 * 
	 * @param hrRanges
	 */
	public void setHrRanges(int[] hrRanges) {
		// 渐变的心率条
		shrinkHrBgLayoutView.setHrRanges(hrRanges);
		// 心率辅助类
		hrHelper = new HrHelper(hrRanges);
	}
}
