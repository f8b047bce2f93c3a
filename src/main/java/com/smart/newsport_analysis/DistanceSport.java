/*
 * Adds a selection flag, false by default, to a CompareSport row so a list can mark distance
 * entries for comparison.
 */
package com.smart.newsport_analysis;

/**
 * 距离对比列表的一行(一次达到该距离的运动)，可被选中参与对比
 */
public class DistanceSport extends CompareSport {

	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
