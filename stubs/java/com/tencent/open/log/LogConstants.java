// Stand-in for the Tencent Open SDK's log constants (com.tencent.open.log.LogConstants), which can't be had.
package com.tencent.open.log;

/** Settings of SdkLogger's file log. */
public class LogConstants {
	public static final String logDirName = "tencent/msflogs/com/tencent/mobileqq/";
	public static final int maxFileSize = 1024 * 1024;
	public static final long rollInterval = 60 * 60 * 1000L;
	public static final int bufferSize = 8 * 1024;
	public static final int flushThreshold = 4 * 1024;
	public static final int queueSize = 1024;
	public static final long flushIntervalMillis = 10 * 1000L;
	public static final int retainDays = 7;
	public static final long minFreeSpace = 8 * 1024 * 1024L;
	/** Levels written to the file: info, warn, error, fatal and the version line. */
	public static final int logCategory = 2 | 4 | 8 | 16 | 32;
}
