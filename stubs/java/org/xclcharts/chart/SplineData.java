// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.chart;

import java.util.List;

/** One spline series: its points and colour. */
public class SplineData {
	final String key;
	final List<PointD> points;
	final int color;
	int dotRadius = 4;

	public SplineData(String key, List<PointD> points, int color) {
		this.key = key;
		this.points = points;
		this.color = color;
	}

	public void setDotRadius(int radius) {
		dotRadius = radius;
	}
}
