package com.smart.wheelview;

/**
 * The wheel is passed in, so one listener can serve several wheels.
 */
public interface OnWheelChangedListener {
	
    /**
     * 横向选择框值改变事件
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    void onChanged(HorizontalWheelView wheel, int oldValue, int newValue);
}
