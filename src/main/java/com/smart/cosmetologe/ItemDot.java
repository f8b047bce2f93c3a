package com.smart.cosmetologe;

/**
 * One page-indicator dot: its page and whether that page is showing.
 */
public class ItemDot {
	private int position;
	private boolean selected;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
