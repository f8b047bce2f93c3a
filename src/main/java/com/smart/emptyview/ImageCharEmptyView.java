/*
 * Reuses the parent empty view and hides its button once the parent's init has run.
 */
package com.smart.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带图片和文字的空视图: the image-text-button empty view without its button.
 */
public class ImageCharEmptyView extends ImageCharAndBtnEmptyView {
    public ImageCharEmptyView(Context context) {
        super(context);
    }

    public ImageCharEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // GONE rather than INVISIBLE, so the button takes no layout space.
        setBtnVisible(View.GONE);
    }
}
