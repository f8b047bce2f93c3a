/*
 * Sets the text typeface from TypefaceHelper's shared instance in every constructor. It skips this
 * in the layout editor's preview (isInEditMode), so the preview uses the default font and does not
 * call TypefaceHelper.
 */
package com.smart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the app's text font (TypefaceHelper).
 */
public class CustomFontEditText extends EditText {
	public CustomFontEditText(Context context) {
		super(context);
		init();
	}

	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		if (!isInEditMode()) {
			setTypeface(TypefaceHelper.getInstance().getTypeface());
		}
	}
}
