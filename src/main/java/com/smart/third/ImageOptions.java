package com.smart.third;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options of the app's images: a placeholder while loading, on error and for no url,
 * memory and disk cache, and rounded corners when roundPixels is above 0.
 */
public class ImageOptions {
	public static DisplayImageOptions initImageOptions(int defRes, int roundPixels) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(defRes)
				.showImageForEmptyUri(defRes)
				.showImageOnFail(defRes)
				.cacheInMemory(true)
				.cacheOnDisk(true);
		if (roundPixels > 0) {
			builder.displayer(new RoundedBitmapDisplayer(roundPixels));
		}
		return builder.build();
	}
}
