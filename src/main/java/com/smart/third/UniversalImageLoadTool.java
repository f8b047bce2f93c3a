package com.smart.third;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's one entry to Universal Image Loader: set up once in IApplication, then shows an image
 * (an http url, "file://" path or "drawable://" id) in an ImageView with a placeholder.
 */
public class UniversalImageLoadTool {

	public static void init(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static void disPlay(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	public static void disPlay(String uri, ImageView imageView, int defRes) {
		disPlay(uri, imageView, ImageOptions.initImageOptions(defRes, 0));
	}

	/** roundPixels rounds the corners; 360 shows a circle. */
	public static void disPlay(String uri, ImageView imageView, int defRes, int roundPixels) {
		disPlay(uri, imageView, ImageOptions.initImageOptions(defRes, roundPixels));
	}

	public static void disPlay(String uri, ImageView imageView, int defRes, ImageLoadListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, ImageOptions.initImageOptions(defRes, 0), listener);
	}
}
