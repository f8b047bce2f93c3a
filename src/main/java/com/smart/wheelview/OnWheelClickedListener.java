package com.smart.wheelview;

/**
 * The wheel is passed in, so one listener can serve several wheels.
 */
public interface OnWheelClickedListener {
	
	/**
     * 横向选择框值被点击事件
     * @param wheel
     * @param itemIndex
     */
    void onItemClicked(HorizontalWheelView wheel, int itemIndex);
}
