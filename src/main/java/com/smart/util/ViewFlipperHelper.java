package com.smart.util;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * Shows one of the main screen's tab views in the ViewFlipper, adding it the first time.
 */
public class ViewFlipperHelper {
	private static ViewFlipperHelper instance = null;

	public static synchronized ViewFlipperHelper getInstance() {
		if (instance == null) {
			instance = new ViewFlipperHelper();
		}
		return instance;
	}

	public void setDisplayView(ViewFlipper viewFlipper, View view) {
		int index = viewFlipper.indexOfChild(view);
		if (index < 0) {
			viewFlipper.addView(view);
			index = viewFlipper.indexOfChild(view);
		}
		if (viewFlipper.getDisplayedChild() != index) {
			viewFlipper.setDisplayedChild(index);
		}
	}
}
