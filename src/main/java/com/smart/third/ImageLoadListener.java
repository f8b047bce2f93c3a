package com.smart.third;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Told when an image given to UniversalImageLoadTool has loaded (onLoadingComplete).
 */
public abstract class ImageLoadListener extends SimpleImageLoadingListener {
}
