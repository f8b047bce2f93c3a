package com.smart.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.smart.application.IApplication;

/**
 * Image effects: a box blur for the user header's background.
 */
public class ImageUtil {
	private static final int RADIUS = 10;
	private static final int PASSES = 3;

	/** The bitmap blurred by three passes of a box filter, each way, as a drawable. */
	public static Drawable BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < PASSES; i++) {
			blur(in, out, width, height);
			blur(out, in, height, width);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(IApplication.getInstance().getResources(), blurred);
	}

	/** Blurs each row of in and writes it transposed (as a column) to out. */
	private static void blur(int[] in, int[] out, int width, int height) {
		int div = 2 * RADIUS + 1;
		for (int y = 0; y < height; y++) {
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				int p = in[y * width + clamp(i, width)];
				a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int p1 = in[y * width + clamp(x + RADIUS + 1, width)];
				int p2 = in[y * width + clamp(x - RADIUS, width)];
				a += (p1 >>> 24) - (p2 >>> 24);
				r += ((p1 >> 16) & 0xff) - ((p2 >> 16) & 0xff);
				g += ((p1 >> 8) & 0xff) - ((p2 >> 8) & 0xff);
				b += (p1 & 0xff) - (p2 & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		return i < 0 ? 0 : (i >= size ? size - 1 : i);
	}
}
