// Stand-in for the XCL-Charts chart renderer (org.xclcharts), which no registry serves: a plain
// replacement that lets the project's chart views run.
package org.xclcharts.chart;

/** One slice of a pie: its key, colour and share in percent. */
public class PieData {
	private String key;
	private int sliceColor;
	private double percentage;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setSliceColor(int color) {
		sliceColor = color;
	}

	public int getSliceColor() {
		return sliceColor;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getPercentage() {
		return percentage;
	}
}
