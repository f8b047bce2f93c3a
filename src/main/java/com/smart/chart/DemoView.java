/*
 * A base view for charts: onDraw lets View draw first and then passes the same canvas to the
 * subclass's render. A subclass therefore only draws its charts and reports them through
 * bindChart.
 */
package com.smart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.renderer.XChart;

import java.util.List;

/**
 * 图表视图基类：onDraw 时交给子类的 render 绘制其图表
 */
public abstract class DemoView extends View {

	public DemoView(Context context) {
		super(context);
	}

	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DemoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs on every redraw, so render should not allocate heavily or start work of its own.
		render(canvas);
	}

	/** 绘制图表 */
	public abstract void render(Canvas canvas);

	/** 本视图绘制的图表 */
	public abstract List<XChart> bindChart();
}
