/*
 * Shows a smaller heart-rate bar: a disabled SeekBar sits over a ShrinkHrBgLayoutView zone strip,
 * and its thumb is a bitmap of an inflated cursor layout showing the current value. initViews
 * starts the bar at 120. setHrRanges updates the strip and builds the HrHelper that picks the
 * thumb background. Zone backgrounds therefore appear only on readings that arrive after the
 * ranges are set.
 */
package com.smart.newsportting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.HrHelper;
import com.smart.util.BmpUtil;

/**
 * 渐变的心率布局(大布局)
 * 
 */
@SuppressLint("InflateParams")
public class ShrinkHrLayoutView extends BaseRelativeLayout {

	// 显示心率的滑块
	private SeekBar seekBar = null;
	// 渐变心率条
	private ShrinkHrBgLayoutView shrinkHrBgLayoutView = null;
	// 心率辅助类
	private HrHelper hrHelper = null;

	public ShrinkHrLayoutView(Context context) {
		super(context);
		init();
	}

	public ShrinkHrLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShrinkHrLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// 将布局文件加载进来
		LayoutInflater.from(context).inflate(R.layout.shrink_hr_layout_view,
				this);
		// 显示心率的滑块
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// 主seekbar不可点击
		seekBar.setEnabled(false);
		// 渐变心率条
		shrinkHrBgLayoutView = (ShrinkHrBgLayoutView) findViewById(R.id.shrink_hr_bg_layoutview);

		// 初始心率设置为120
		setCurrentHr(120);
	}

	/**
	 * 设置当前心率值
	 * 
	 * @param current_hr
	 */
	public void setCurrentHr(int current_hr) {
		// 设置显示当前心率滑块的图片资源
		View cursorView = LayoutInflater.from(context).inflate(
				R.layout.hr_cursor_layout_view, null);

		// 心率显示的txtiew
		CustomFontTextView hrTextView = (CustomFontTextView) cursorView
				.findViewById(R.id.hr_textview);
		// 图标
		if (hrHelper != null) {
			// hrHelper is null until setHrRanges runs, so earlier readings keep the cursor
			// layout's default background.
			hrTextView.setBackgroundResource(hrHelper
					.getHr_range_type_cursor_icon(current_hr));
		}
		// 文本
		hrTextView.setText(String.valueOf(current_hr));

		// A SeekBar thumb must be a Drawable, so the parentless cursor view is filled in and
		// rendered to a bitmap, with bounds set to the bitmap's own size.
		Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), thumBitmap);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// 设置当前心率的值
		seekBar.setThumb(drawable);
		// The new thumb is installed first, and then the progress moves it to current_hr.
		seekBar.setProgress(current_hr);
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
