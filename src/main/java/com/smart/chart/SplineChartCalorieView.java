/*
 * Shows a fixed calorie curve through an XCL-Charts spline chart that hides its ticks, border and
 * custom line, draws its grid in line_color, turns off zoom and pan, and smooths with Bezier
 * curves. Each constructor builds the labels and sample series first, then configures the chart
 * with them. The chart's drawing area follows the view size in onSizeChanged. Drawing and the
 * chart list go through the base view's overrides.
 */
package com.smart.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.valnoria.paobuzhinan.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PointD;
import org.xclcharts.chart.SplineChart;
import org.xclcharts.chart.SplineData;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 卡路里折线图
 */
@SuppressLint("ClickableViewAccessibility")
public class SplineChartCalorieView extends DemoView {
	
	private SplineChart chart = new SplineChart();
	private LinkedList<String> labels = new LinkedList<String>(); 
	private LinkedList<SplineData> chartData = new LinkedList<SplineData>(); 

	public SplineChartCalorieView(Context context) {
		super(context);
		initView();
	}

	public SplineChartCalorieView(Context context, AttributeSet attrs){ 
		super(context, attrs);
		initView();
	}
	
	public SplineChartCalorieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}	
				
	private void initView()
	{
		// Labels and data are filled before chartRender hands these lists to the chart.
		chartLabels();
		chartCustomeLines();
		chartDataSet();
		chartRender();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//设置图表大小
		chart.setChartRange(w,h);
	}
	
	private void chartRender()
	{
		try {			 			 
			//以下设置边距
			chart.setPadding(1, 0, 6, 2);
			chart.setCategories(labels);
			chart.setDataSource(chartData);
			// The data axis tops out at 240 in steps of 20, above the highest sample y of 120; the
			// category axis spans 0–100, which covers the sample x values from 12 to 98.
			chart.getDataAxis().setAxisMax(240);
			chart.getDataAxis().setAxisSteps(20);
			chart.setCategoryAxisMax(100);
			chart.setCategoryAxisMin(0); 
			//显示网格
			chart.getPlotGrid().showHorizontalLines();
			chart.getPlotGrid().showVerticalLines(); 
			//标签轴 刻度标签不显示
			chart.getCategoryAxis().hideTickMarks();
			//数据轴 刻度不显示
			chart.getDataAxis().hideTickMarks();
			//移除边框
			chart.hideBorder();
			//隐藏自定义线
			chart.hideDyLine();
			chart.getPlotGrid().getHorizontalLinePaint().setColor(getResources().getColor(R.color.line_color));
			chart.getPlotGrid().getVerticalLinePaint().setColor(getResources().getColor(R.color.line_color));
			
			chart.setDotLabelFormatter(new IFormatterTextCallBack(){

				@Override
				public String textFormatter(String value) {
					// Point labels are shown in brackets, e.g. "85" becomes "[85]".
					String label = "["+value+"]";
					return label;
				}
				
			});	
			
			chart.disableScale();
			chart.disablePanMode();
			
			chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEZIERCURVE);
											
		} catch (Exception e) {
			// Any setup failure is only printed, and the chart keeps whatever settings were
			// applied before it.
			e.printStackTrace();
		}
	}

	private void chartDataSet() {
		//设置x,y
		List<PointD> linePoint1 = new ArrayList<PointD>();
		// The three series share their end points, (40,50) and (80,68), so the segments join into
		// one curve; the first is drawn in c33 and the other two in c1.
		linePoint1.add(new PointD(12d,12d));
		linePoint1.add(new PointD(25D,15d));
		linePoint1.add(new PointD(30d,30d));
		linePoint1.add(new PointD(40d,50d));
		
		//关联线的名称  点集
		SplineData dataSeries1 = new SplineData(null,linePoint1,getResources().getColor(R.color.c33));
		dataSeries1.setDotRadius(0);
		
		List<PointD> linePoint2 = new ArrayList<PointD>();
		linePoint2.add(new PointD(40d,50d));
		linePoint2.add(new PointD(45D,55d));
		linePoint2.add(new PointD(55d,85d));
		linePoint2.add(new PointD(62d,70d));
		linePoint2.add(new PointD(80d,68d));
		SplineData dataSeries2 = new SplineData(null,linePoint2,getResources().getColor(R.color.c1));
		dataSeries2.setDotRadius(0);
		
		List<PointD> linePoint3 = new ArrayList<PointD>();
		linePoint3.add(new PointD(80d,68d));
		linePoint3.add(new PointD(90D,70d));
		linePoint3.add(new PointD(98d,120d));
		SplineData dataSeries3 = new SplineData(null,linePoint3,getResources().getColor(R.color.c1));
		dataSeries3.setDotRadius(0);
						
		chartData.add(dataSeries1);
		chartData.add(dataSeries2);
		chartData.add(dataSeries3);

		
	}

	private void chartLabels() {

		// Fifteen empty category labels, so no category text is shown.
		for (int i = 0; i < 15; i++) {
			labels.add("" );
		}

	}

	private void chartCustomeLines() {
	} 
	
	
	@Override
	public void render(Canvas canvas) {
		try{
			// Any exception thrown while drawing is dropped without logging, unlike setup in
			// chartRender.
			chart.render(canvas);			
		} catch (Exception e){
		}
	}

	@Override
	public List<XChart> bindChart() {
		// Returns a list holding this view's single chart.
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}
}
