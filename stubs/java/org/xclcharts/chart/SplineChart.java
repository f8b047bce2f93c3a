// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxis;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.plot.PlotGrid;

import java.util.List;

/** Draws its series as lines over a grid, x on the category axis range, y on the data axis range. */
public class SplineChart extends XChart {
	/**
	 * Draws grid lines, then each series as a path, mapping points linearly from the axis ranges
	 * into the padded area; unlike XCL-Charts, this stub never reads the stored dot label
	 * formatter or the dyLine flag, so no dot labels appear, and it draws no axis labels.
	 */
	private final DataAxis dataAxis = new DataAxis();
	private final CategoryAxis categoryAxis = new CategoryAxis();
	private final PlotGrid plotGrid = new PlotGrid();
	private List<String> categories;
	private List<SplineData> dataSource;
	private IFormatterTextCallBack dotLabelFormatter;
	private XEnum.CrurveLineStyle lineStyle = XEnum.CrurveLineStyle.BEELINE;
	private boolean dyLine = true;

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<SplineData> dataSource) {
		this.dataSource = dataSource;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public PlotGrid getPlotGrid() {
		return plotGrid;
	}

	public void setCategoryAxisMax(double max) {
		categoryAxis.setAxisMax(max);
	}

	public void setCategoryAxisMin(double min) {
		categoryAxis.setAxisMin(min);
	}

	public void hideDyLine() {
		dyLine = false;
	}

	public void setDotLabelFormatter(IFormatterTextCallBack formatter) {
		dotLabelFormatter = formatter;
	}

	public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
		lineStyle = style;
	}

	@Override
	public boolean render(Canvas canvas) {
		float left = width * paddingLeft / 100f;
		float top = height * paddingTop / 100f;
		float right = width - width * paddingRight / 100f;
		float bottom = height - height * paddingBottom / 100f;
		if (right <= left || bottom <= top) {
			return false;
		}
		double xMin = categoryAxis.getAxisMin(), xMax = categoryAxis.getAxisMax();
		double yMin = dataAxis.getAxisMin(), yMax = dataAxis.getAxisMax();
		if (plotGrid.isShowHorizontalLines() && dataAxis.getAxisSteps() > 0) {
			for (double y = yMin; y <= yMax; y += dataAxis.getAxisSteps()) {
				float py = (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
				canvas.drawLine(left, py, right, py, plotGrid.getHorizontalLinePaint());
			}
		}
		if (plotGrid.isShowVerticalLines() && categories != null && categories.size() > 1) {
			for (int i = 0; i < categories.size(); i++) {
				float px = left + i * (right - left) / (categories.size() - 1);
				canvas.drawLine(px, top, px, bottom, plotGrid.getVerticalLinePaint());
			}
		}
		if (dataSource == null) {
			return true;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		for (SplineData data : dataSource) {
			paint.setColor(data.color);
			Path path = new Path();
			float lastX = 0, lastY = 0;
			for (int i = 0; i < data.points.size(); i++) {
				PointD p = data.points.get(i);
				float px = (float) (left + (p.x - xMin) / (xMax - xMin) * (right - left));
				float py = (float) (bottom - (p.y - yMin) / (yMax - yMin) * (bottom - top));
				if (i == 0) {
					path.moveTo(px, py);
				} else if (lineStyle == XEnum.CrurveLineStyle.BEZIERCURVE) {
					float midX = (lastX + px) / 2;
					path.cubicTo(midX, lastY, midX, py, px, py);
				} else {
					path.lineTo(px, py);
				}
				lastX = px;
				lastY = py;
				if (data.dotRadius > 0) {
					canvas.drawCircle(px, py, data.dotRadius, paint);
				}
			}
			canvas.drawPath(path, paint);
		}
		return true;
	}
}
