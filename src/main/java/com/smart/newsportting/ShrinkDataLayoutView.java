/*
 * Shows a compact sport data panel: time, distance, pace and cadence as text, plus an embedded
 * ShrinkHrLayoutView heart-rate bar. The heart-rate bar starts invisible and appears on the first
 * setCurrentHr or onDevConnect call, and onDevDisconnect hides it again. Each setter formats its
 * raw value with DateUtil or MathUtil, or plain String.valueOf, and writes the result straight
 * into one text view.
 */
package com.smart.newsportting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.utils.lib.ss.common.MathUtil;

/**
 * 渐变的大布局
 * 
 */
public class ShrinkDataLayoutView extends BaseRelativeLayout {

	// 渐变的心率布局
	private ShrinkHrLayoutView shrinkHrLayoutView = null;
	// 时间
	private CustomFontTextView timeTextView = null;
	// 距离
	private CustomFontTextView distanceTextView = null;
	// 配速
	private CustomFontTextView paceTextView = null;
	// 步频
	private CustomFontTextView pitchTextView = null;

	public ShrinkDataLayoutView(Context context) {
		super(context);
		init();
	}

	public ShrinkDataLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShrinkDataLayoutView(Context context, AttributeSet attrs, int defStyle) {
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
		LayoutInflater.from(context).inflate(
				R.layout.shrink_data_layout_view, this);
		// 渐变的心率布局
		shrinkHrLayoutView = (ShrinkHrLayoutView) findViewById(R.id.shrink_hr_layout_view);
		// INVISIBLE rather than GONE keeps the bar's space reserved, so the other fields do not
		// shift when a device connects or drops.
		shrinkHrLayoutView.setVisibility(View.INVISIBLE);// 初始不显示
		// 时间
		timeTextView = (CustomFontTextView) findViewById(R.id.time_textview);
		// 距离
		distanceTextView = (CustomFontTextView) findViewById(R.id.distance_textview);
		// 配速
		paceTextView = (CustomFontTextView) findViewById(R.id.pace_textview);
		// 步频
		pitchTextView = (CustomFontTextView) findViewById(R.id.pitch_textview);
	}

	/**
	 * 设置当前心率
	 * 
	 * @param current_hr
	 */
	public void setCurrentHr(int current_hr) {
		// 渐变的心率布局
		shrinkHrLayoutView.setCurrentHr(current_hr);
		// A reading also reveals the bar, so a reading that arrives after onDevDisconnect makes it
		// visible again.
		int visibility = shrinkHrLayoutView.getVisibility();
		if (visibility != View.VISIBLE) {
			shrinkHrLayoutView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置跑步时间
	 * 
	 * @param totalSeconds
	 */
	public void setTime(int totalSeconds) {
		timeTextView.setText(DateUtil.secondConvert2Hour(totalSeconds));
	}

	/**
	 * 设置跑步距离
	 * 
	 * @param meters
	 */
	public void setDistance(double meters) {
		// Concatenating with "" turns whatever numeric value MathUtil.meter2Km returns into text.
		distanceTextView.setText("" + MathUtil.meter2Km(meters));
	}

	/**
	 * 设置跑步配速
	 * 
	 * @param pace
	 */
	public void setPace(int pace) {
		paceTextView.setText(DateUtil.seconds2RunningPace(pace));
	}

	/**
	 * 设置步频
	 * 
	 * @param pitch
	 */
	public void setPitch(int pitch) {
		// Cadence is shown as the raw integer with no unit or formatting.
		pitchTextView.setText(String.valueOf(pitch));
	}

	/**
	 * 设置心率区间范围值
	 * 
	 * @param hrRanges
	 */
	public void setHrRanges(int[] hrRanges) {
		// Only forwards the boundaries. The embedded bar updates its zone strip and builds a new
		// zone helper from them.
		shrinkHrLayoutView.setHrRanges(hrRanges);
	}

	/**
	 * 设备断链
	 */
	public void onDevDisconnect() {
		shrinkHrLayoutView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设备连接
	 */
	public void onDevConnect() {
		shrinkHrLayoutView.setVisibility(View.VISIBLE);
	}
}
