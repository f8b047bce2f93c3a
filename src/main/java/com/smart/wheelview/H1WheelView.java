/*
 * Horizontal wheel variant that overrides the resource-initialization hook so the wheel only gets
 * a transparent background.
 */
package com.smart.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.prinevo.sdk.util.R;

/**
 *  H1专用的横向选择框
 */
public class H1WheelView extends HorizontalWheelView {


	public H1WheelView(Context context) {
		super(context);
	}


	public H1WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public H1WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * super is not called here, so setting this background is the whole of this hook's work.
	 */
	@Override
	protected void initResourcesIfNecessary() {
		setBackgroundResource(R.color.transparent);
	}
}
