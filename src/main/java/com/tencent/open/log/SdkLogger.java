/*
 * Sends SDK log messages to LogPrinter and to a file writer. The static initializer fixes the log
 * directory and limits in logConfig at class load, and getInstance lazily builds the single
 * instance around a FileLogWriter. Every level method goes through writeLog, which first emits a
 * one-time version line at level 32. shutdown flushes and closes the writer and clears the
 * instance, so the next call builds a new one.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

/**
 * Logger管理类
 * 
 */
public class SdkLogger {
	/** 单例实例 **/
	public static volatile SdkLogger instance = null;

	/** 是否需要打印版本信息 **/
	private static volatile boolean needsVersionLog = false;

	/** 全局参数配置 **/
	protected static final LogConfig logConfig;

	protected FileLogWriter fileLogger;

	/**
	 * 获取SdkLogger单例
	 * 
	 */
	public static SdkLogger getInstance() {
		// Double-checked locking: the volatile field lets the outer check skip the lock once the
		// instance is built, and the inner check stops two threads that both passed the outer
		// check from each creating one.
		if (instance == null) {
			synchronized (SdkLogger.class) {
				if (instance == null) {
					instance = new SdkLogger();
					// Set for every new instance, so an instance recreated after shutdown logs the
					// version line again.
					needsVersionLog = true;
				}
			}
		}
		return instance;
	}

	private SdkLogger() {
		fileLogger = new FileLogWriter(logConfig);
	}

	protected void writeLog(int level, String tag, String msg, Throwable t) {
		// Read once so the checks and writes below use one reference even if release clears the
		// field meanwhile.
		FileLogWriter writer = fileLogger;
		if (needsVersionLog) {
			String appName = Global.getPackageName();
			if (!TextUtils.isEmpty(appName)) {
				appName += " SDK_VERSION:2.9.3";
				if (writer == null) {
					// This return also skips the current message, even for LogPrinter, and leaves
					// the flag set for the next call.
					return;
				}
				// 级别32：版本信息
				LogPrinter.printer.write(32, Thread
						.currentThread(), System.currentTimeMillis(),
						"openSDK_LOG", appName, null);
				writer.write(32, Thread.currentThread(),
						System.currentTimeMillis(), "openSDK_LOG", appName,
						null);
				// With an empty package name the flag is never cleared, so this block runs again
				// on each call.
				needsVersionLog = false;
			}
		}

		LogPrinter.printer.write(level, Thread.currentThread(), System
				.currentTimeMillis(), tag, msg, t);

		if (!LogUtils.LogLevels.isEnabled(LogConstants.logCategory, level)) {
			return;
		}
		if (writer == null) {
			return;
		}
		writer.write(level, Thread.currentThread(), System
				.currentTimeMillis(), tag, msg, t);
	}

	/**
	 * 记录VERBOSE类型日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 */
	public static final void verbose(String tag, String msg) {
		getInstance().writeLog(1, tag, msg, null);
	}

	/**
	 * 记录INFO类型日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 */
	public static final void info(String tag, String msg) {
		getInstance().writeLog(2, tag, msg, null);
	}

	/**
	 * 记录INFO类型日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @param t
	 *            异常
	 */
	public static final void info(String tag, String msg, Throwable t) {
		getInstance().writeLog(2, tag, msg, t);
	}

	/**
	 * 记录WARNING类型日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 */
	public static final void warn(String tag, String msg) {
		getInstance().writeLog(4, tag, msg, null);
	}

	/**
	 * 记录ERROR类型日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 */
	public static final void error(String tag, String msg) {
		getInstance().writeLog(8, tag, msg, null);
	}

	/**
	 * 记录FATAL类型日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 */
	public static final void fatal(String tag, String msg) {
		getInstance().writeLog(16, tag, msg, null);
	}

	/**
	 * 记录FATAL类型日志
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @param t
	 *            异常
	 */
	public static final void fatal(String tag, String msg, Throwable t) {
		getInstance().writeLog(16, tag, msg, t);
	}

	/**
	 * 关闭并释放所有资源
	 * 
	 */
	public static void shutdown() {
		synchronized (SdkLogger.class) {
			getInstance().release();
			if (instance != null) {
				instance = null;
			}
		}
	}

	static {
		int maxFileSize = LogConstants.maxFileSize;
		long rollInterval = LogConstants.rollInterval;
		// Resolved once at class load, so later changes in storage state do not move the log
		// location.
		File logFile = getLogFile();
		logConfig = new LogConfig(logFile, maxFileSize,
				LogConstants.bufferSize, LogConstants.flushThreshold,
				LogConstants.queueSize, LogConstants.flushIntervalMillis, 10,
				LogConstants.retainDays, rollInterval);
	}

	protected static File getLogFile() {
		String path = LogConstants.logDirName;
		LogUtils.LogStorage storage = LogUtils.LogStorageProvider.get();
		// External storage is used only when a storage object exists and its free space is above
		// LogConstants.minFreeSpace; otherwise the app files directory is used.
		boolean isSDcardAvaliable = storage != null
				&& storage.getFreeSpace() > LogConstants.minFreeSpace;
		File logDir = isSDcardAvaliable ? new File(Environment
				.getExternalStorageDirectory(), path) : new File(Global
				.getFilesDir(), path);
		return logDir;
	}

	/**
	 * 释放所有内部资源
	 * 
	 */
	protected void release() {
		if (fileLogger != null) {
			// Flush before close so buffered lines reach the file; the field is then null, so
			// writeLog skips file output.
			fileLogger.flush();
			fileLogger.close();
			fileLogger = null;
		}
	}
}
