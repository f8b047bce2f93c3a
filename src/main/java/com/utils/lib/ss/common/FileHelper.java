package com.utils.lib.ss.common;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage (downloads, firmware files) and file checks.
 */
public class FileHelper {
	private static final String APP_DIR = "paobuzhinan";

	/** The app's folder, made if missing. */
	public static File getDirFile() {
		return mkdirs(new File(Environment.getExternalStorageDirectory(), APP_DIR));
	}

	/** The folder downloaded apks go to, made if missing. */
	public static File getDownApkDirFile() {
		return mkdirs(new File(getDirFile(), "apk"));
	}

	public static boolean fileExist(String path) {
		return path != null && new File(path).exists();
	}

	private static File mkdirs(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
