/*
 * Maps sport seconds to x as width times seconds over duration, both for the kilometre lines built
 * by setKmInfoData and for the one data series set by setMinPaceData, setPitchInfoData or
 * setHrInfoData. The y scale spans the series' minimum and maximum together with the average,
 * leaving 10% padding at top and bottom, and is flipped for pace. duration is shared and
 * overwritten by whichever setter ran last. setAvg_value does not redraw, so call it before a data
 * setter.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valnoria.paobuzhinan.R;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析页的折线图：横轴为运动时间，每公里一条竖线；画出配速、步频或心率的折线及其平均值线，
 * 选中的公里竖线高亮
 */
public class ResultAnalysisParamsCharLayoutView extends View {

	/** 运动总时长(秒) */
	private int duration = 0;
	/** 每公里结束时的累计秒数 */
	private List<Integer> km_times = new ArrayList<Integer>();
	/** 折线点: {秒, 数值} */
	private List<int[]> points = new ArrayList<int[]>();
	/** 配速折线数值越小越快, 画在上方 */
	private boolean inverted = false;
	private int line_color = 0;
	private int avg_value = 0;
	/**
	 * Index into the list from get_vertical_line_data; -1 highlights no line.
	 */
	private int selct_point = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ResultAnalysisParamsCharLayoutView(Context context) {
		super(context);
	}

	public ResultAnalysisParamsCharLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKmInfoData(int duration, List<KmInfo> kmInfos) {
		this.duration = duration;
		km_times.clear();
		int total = 0;
		for (KmInfo kmInfo : kmInfos) {
			// 不足一公里的最后一段不画竖线
			if (kmInfo.getDistance() < 1d) {
				continue;
			}
			// Example: splits of 300 s and 310 s and a final 0.4 km give lines at 300 and 610
			// seconds.
			total += kmInfo.getSport_time();
			km_times.add(total);
		}
		invalidate();
	}

	/**
	 * @param color 折线颜色值
	 * @param avg_value 平均值
	 */
	public void setAvg_value(int color, int avg_value) {
		this.line_color = color;
		this.avg_value = avg_value;
	}

	public void setMinPaceData(int duration, List<MinPace> minPaces) {
		List<int[]> list = new ArrayList<int[]>();
		for (MinPace minPace : minPaces) {
			list.add(new int[] { minPace.getSport_time(), minPace.getPace_time() });
		}
		setPoints(duration, list, true);
	}

	public void setPitchInfoData(int duration, List<PitchInfo> pitchInfos) {
		List<int[]> list = new ArrayList<int[]>();
		for (PitchInfo pitchInfo : pitchInfos) {
			list.add(new int[] { pitchInfo.getSport_time(), pitchInfo.getStep() });
		}
		setPoints(duration, list, false);
	}

	public void setHrInfoData(int duration, List<HrInfo> hrInfos) {
		List<int[]> list = new ArrayList<int[]>();
		for (HrInfo hrInfo : hrInfos) {
			list.add(new int[] { hrInfo.getSport_time(), hrInfo.getHeart_rate() });
		}
		setPoints(duration, list, false);
	}

	private void setPoints(int duration, List<int[]> list, boolean inverted) {
		this.duration = duration;
		// The list is kept as passed; the setters above build its int pairs.
		this.points = list;
		this.inverted = inverted;
		invalidate();
	}

	public void setSelct_point(int selct_point) {
		this.selct_point = selct_point;
		invalidate();
	}

	/** 每公里竖线的坐标 {startX, startY, stopX, stopY} */
	public List<float[]> get_vertical_line_data() {
		List<float[]> lines = new ArrayList<float[]>();
		int width = getWidth();
		if (width == 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			// Before layout getWidth is 0, so the layout width is used instead; MATCH_PARENT and
			// WRAP_CONTENT are negative and become 0.
			width = params == null ? 0 : Math.max(params.width, 0);
		}
		int height = getHeight();
		if (duration <= 0) {
			return lines;
		}
		for (int time : km_times) {
			// Width 600 and duration 1200 put the 300-second line at x 150.
			float x = (float) width * time / duration;
			lines.add(new float[] { x, 0, x, height });
		}
		return lines;
	}

	/** 在横向滚动视图里宽度不受限制，取布局参数给的宽度 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && params != null && params.width > 0) {
			// A positive layout width becomes an exact spec only when the parent sets no limit;
			// other specs pass through unchanged.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.STROKE);
		// Clears the dash left on the shared paint by the previous frame's average line.
		paint.setPathEffect(null);
		List<float[]> lines = get_vertical_line_data();
		for (int i = 0; i < lines.size(); i++) {
			float[] line = lines.get(i);
			paint.setStrokeWidth(i == selct_point ? 4f : 1f);
			paint.setColor(getResources().getColor(i == selct_point ? R.color.c1 : R.color.line_color));
			canvas.drawLine(line[0], line[1], line[2], line[3], paint);
		}
		if (points.isEmpty() || duration <= 0) {
			return;
		}
		// Starting min and max at the average keeps the dashed line inside the plotted range.
		int min = avg_value;
		int max = avg_value;
		for (int[] p : points) {
			min = Math.min(min, p[1]);
			max = Math.max(max, p[1]);
		}
		// A flat series gets range 1 to avoid dividing by zero, and every point then sits at ratio
		// 0.
		float range = max == min ? 1f : max - min;
		float pad = height * 0.1f;
		float h = height - 2 * pad;
		Path path = new Path();
		// Points are joined in list order, so they are expected to be sorted by time.
		for (int i = 0; i < points.size(); i++) {
			int[] p = points.get(i);
			float x = (float) width * p[0] / duration;
			float y = y(p[1], min, range, h, pad);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		paint.setStrokeWidth(3f);
		paint.setColor(line_color);
		canvas.drawPath(path, paint);
		// 平均值虚线
		float avg_y = y(avg_value, min, range, h, pad);
		paint.setStrokeWidth(2f);
		paint.setPathEffect(new DashPathEffect(new float[] { 10f, 6f }, 0));
		canvas.drawLine(0, avg_y, width, avg_y, paint);
	}

	private float y(int value, int min, float range, float h, float pad) {
		// Example: min 100, max 200 and height 500 give pad 50 and h 400; 150 maps to y 250 and
		// 200 to y 50, and when inverted the fast pace of 100 sits at y 50.
		float ratio = (value - min) / range;
		return inverted ? pad + ratio * h : pad + (1 - ratio) * h;
	}
}
