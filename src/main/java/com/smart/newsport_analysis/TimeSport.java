/*
 * Like DistanceSport: a CompareSport with a selection flag that starts false.
 */
package com.smart.newsport_analysis;

/**
 * 时间对比列表的一行(一周、一月或一年的总计)，可被选中参与对比
 */
public class TimeSport extends CompareSport {

	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
