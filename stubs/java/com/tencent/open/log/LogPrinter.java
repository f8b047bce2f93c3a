// Stand-in for the Tencent Open SDK's console log printer (com.tencent.open.log.LogPrinter), which can't be had.
package com.tencent.open.log;

import android.util.Log;

/** Prints SdkLogger's lines to logcat. */
public class LogPrinter {
	public static final LogPrinter printer = new LogPrinter();

	public void write(int level, Thread thread, long time, String tag, String msg, Throwable t) {
		int priority = level >= 8 ? Log.ERROR : level == 4 ? Log.WARN : level == 1 ? Log.VERBOSE : Log.INFO;
		Log.println(priority, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
	}
}
