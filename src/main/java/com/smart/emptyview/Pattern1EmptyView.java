/*
 * Adds a public setImageResource to the image-and-text empty view that passes the resource id
 * straight to the parent's setImage.
 */
package com.smart.emptyview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片加文字的空视图 of the device list.
 */
public class Pattern1EmptyView extends ImageCharEmptyView {
    public Pattern1EmptyView(Context context) {
        super(context);
    }

    public Pattern1EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int resId) {
        setImage(resId);
    }
}
