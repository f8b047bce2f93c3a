package com.smart.wheelview;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel
     */
    void onScrollingStarted(HorizontalWheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel
     */
    void onScrollingFinished(HorizontalWheelView wheel);
}
