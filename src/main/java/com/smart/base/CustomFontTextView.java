/*
 * Sets the text typeface from TypefaceHelper's shared instance in every constructor. It skips this
 * in the layout editor's preview (isInEditMode), so the preview uses the default font and does not
 * call TypefaceHelper.
 */
package com.smart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's text font (TypefaceHelper).
 */
public class CustomFontTextView extends TextView {
	public CustomFontTextView(Context context) {
		super(context);
		init();
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		if (!isInEditMode()) {
			setTypeface(TypefaceHelper.getInstance().getTypeface());
		}
	}
}
