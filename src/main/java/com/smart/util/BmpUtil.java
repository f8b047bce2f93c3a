package com.smart.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;

import com.utils.lib.ss.common.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmaps of the app: head images cropped and saved for upload, views drawn to a bitmap for
 * sharing, images fetched from a url.
 */
public class BmpUtil {

	/** The image at the url, or null when it can't be had. */
	public static Bitmap getNetBmp(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			ILog.e("getNetBmp: " + e.getMessage());
			return null;
		}
	}

	/** Opens the system crop screen on the image; the result comes back inline as "data". */
	public static void startPhotoZoom(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Saves the image as a jpeg in the app's folder; null when it can't be written. */
	public static File saveBmpToFile(Bitmap bmp) {
		File file = new File(FileHelper.getDirFile(), "img_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} finally {
				fos.close();
			}
			return file;
		} catch (Exception e) {
			ILog.e("saveBmpToFile: " + e.getMessage());
			return null;
		}
	}

	/** The path of the saved image, or null. */
	public static String saveBitmapToFile(Bitmap bmp) {
		File file = saveBmpToFile(bmp);
		return file == null ? null : file.getAbsolutePath();
	}

	/** Draws the view (laid out at its measured size if it has none yet) into a bitmap. */
	public static Bitmap convertView2Bitmap(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
