// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.renderer.axis;

/** An axis with a range and step. */
public class DataAxis {
	private double axisMin = 0;
	private double axisMax = 100;
	private double axisSteps = 10;

	public void setAxisMin(double min) {
		axisMin = min;
	}

	public void setAxisMax(double max) {
		axisMax = max;
	}

	public void setAxisSteps(double steps) {
		axisSteps = steps;
	}

	public double getAxisMin() {
		return axisMin;
	}

	public double getAxisMax() {
		return axisMax;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	/** This chart draws no tick marks, so there are none to hide. */
	public void hideTickMarks() {
	}
}
