package com.smart.third;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * A list's scroll listener that pauses image loading while the list is flung.
 */
public class IwyScrollListener extends PauseOnScrollListener {
	public IwyScrollListener() {
		super(ImageLoader.getInstance(), false, true);
	}
}
