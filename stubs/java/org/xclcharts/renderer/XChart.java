// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.renderer;

import android.graphics.Canvas;

/** A chart that draws itself in a range of the canvas. */
public abstract class XChart {
	protected float width;
	protected float height;
	protected float paddingLeft, paddingTop, paddingRight, paddingBottom;
	protected boolean border = true;
	protected boolean scale = true;
	protected boolean pan = true;

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Paddings in percent of the chart's width or height. */
	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void hideBorder() {
		border = false;
	}

	public void disableScale() {
		scale = false;
	}

	public void disablePanMode() {
		pan = false;
	}

	public abstract boolean render(Canvas canvas) throws Exception;
}
