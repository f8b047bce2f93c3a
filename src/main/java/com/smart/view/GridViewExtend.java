package com.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for grids inside a list item or a scroll view.
 */
public class GridViewExtend extends GridView {
	public GridViewExtend(Context context) {
		super(context);
	}

	public GridViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
