// Stand-in for the Tencent Open SDK's log settings (com.tencent.open.log.LogConfig), which can't be had.
package com.tencent.open.log;

import java.io.File;

/** Where and how SdkLogger's file log is written. */
public class LogConfig {
	final File dir;
	final int maxFileSize;

	public LogConfig(File dir, int maxFileSize, int bufferSize, int flushThreshold, int queueSize,
			long flushIntervalMillis, int maxFiles, int retainDays, long rollInterval) {
		this.dir = dir;
		this.maxFileSize = maxFileSize;
	}
}
