package com.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for lists inside a scroll view or a dialog.
 */
public class ItemExpandListview extends ListView {
	public ItemExpandListview(Context context) {
		super(context);
	}

	public ItemExpandListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemExpandListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
