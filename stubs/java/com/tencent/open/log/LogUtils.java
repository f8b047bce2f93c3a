// Stand-in for the Tencent Open SDK's log helpers (com.tencent.open.log.LogUtils), which can't be had.
package com.tencent.open.log;

import android.os.Environment;

import java.io.File;

/** Level filter and external storage check used by SdkLogger. */
public class LogUtils {
	public static class LogLevels {
		public static boolean isEnabled(int category, int level) {
			return (category & level) == level;
		}
	}

	public static class LogStorage {
		private final File dir;

		LogStorage(File dir) {
			this.dir = dir;
		}

		public long getFreeSpace() {
			return dir.getFreeSpace();
		}
	}

	public static class LogStorageProvider {
		/** The external storage, or null when it is not mounted. */
		public static LogStorage get() {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			return new LogStorage(Environment.getExternalStorageDirectory());
		}
	}
}
