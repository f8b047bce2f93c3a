// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.renderer.plot;

import android.graphics.Color;
import android.graphics.Paint;

/** The plot's grid lines. */
public class PlotGrid {
	private final Paint horizontalLinePaint = new Paint();
	private final Paint verticalLinePaint = new Paint();
	boolean horizontal;
	boolean vertical;

	public PlotGrid() {
		horizontalLinePaint.setColor(Color.LTGRAY);
		verticalLinePaint.setColor(Color.LTGRAY);
	}

	public void showHorizontalLines() {
		horizontal = true;
	}

	public void showVerticalLines() {
		vertical = true;
	}

	public boolean isShowHorizontalLines() {
		return horizontal;
	}

	public boolean isShowVerticalLines() {
		return vertical;
	}

	public Paint getHorizontalLinePaint() {
		return horizontalLinePaint;
	}

	public Paint getVerticalLinePaint() {
		return verticalLinePaint;
	}
}
