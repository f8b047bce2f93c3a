/*
 * Plots heart-rate samples as a polyline. freshViews supplies the samples and the sport duration,
 * and setHr_line_color picks a highlighted zone by color resource and inclusive bpm bounds; each
 * of them triggers a redraw. onDraw maps sport time to x across the width left of a 20dp margin,
 * and heart rate to y on a fixed 0 to 240 scale. Each segment is colored by whether its later
 * sample falls in the zone.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.newsportdata.HrInfo;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率曲线：横轴为运动时间，纵轴按心率 240 计算(与 HrLineBgCharView 的背景色带对齐)；
 * 选中区间内的点用该区间的颜色画出
 */
public class ResultHrCurvedLineCharLayoutView extends View {

	private List<HrInfo> list = new ArrayList<HrInfo>();
	private int duration = 0;
	/** 区间颜色资源 id, 0 为未选区间 */
	private int hr_line_color = 0;
	private int min_hr = 0;
	private int max_hr = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ResultHrCurvedLineCharLayoutView(Context context) {
		super(context);
	}

	public ResultHrCurvedLineCharLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void freshViews(List<HrInfo> hr_list, int duration) {
		this.list = new ArrayList<HrInfo>(hr_list);
		this.duration = duration;
		invalidate();
	}

	public void setHr_line_color(int hr_line_color, int min_hr, int max_hr) {
		this.hr_line_color = hr_line_color;
		this.min_hr = min_hr;
		this.max_hr = max_hr;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = list.size();
		// Drawing a segment needs at least two samples.
		if (size < 2) {
			return;
		}
		float left = DeviceInfo.dip2px(getContext(), 20);
		float width = getWidth() - left;
		float height = getHeight();
		// A duration of zero or less falls back to the last sample's sport time. If that is not
		// positive either, nothing is drawn, which also keeps the x division below from dividing
		// by zero.
		int total = duration > 0 ? duration : list.get(size - 1).getSport_time();
		if (total <= 0) {
			return;
		}
		int normal = getResources().getColor(R.color.c9);
		int zone = hr_line_color == 0 ? normal : getResources().getColor(hr_line_color);
		paint.setStrokeWidth(3f);
		for (int i = 1; i < size; i++) {
			HrInfo a = list.get(i - 1);
			HrInfo b = list.get(i);
			// Only the later sample of each pair decides the color, so a segment entering the zone
			// is already highlighted. For example, with zone 120 to 140 and samples 110 then 125,
			// that segment uses the zone color.
			boolean in = hr_line_color != 0 && b.getHeart_rate() >= min_hr && b.getHeart_rate() <= max_hr;
			paint.setColor(in ? zone : normal);
			// Here y is height minus height times hr/240, so 0 bpm sits at the bottom, 120 at
			// mid-height and 240 at the top. Rates above 240 land above the view.
			canvas.drawLine(left + width * a.getSport_time() / total, height - height * a.getHeart_rate() / 240f,
					left + width * b.getSport_time() / total, height - height * b.getHeart_rate() / 240f, paint);
		}
	}
}
