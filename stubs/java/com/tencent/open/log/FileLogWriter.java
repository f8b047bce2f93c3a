// Stand-in for the Tencent Open SDK's file log writer (com.tencent.open.log.FileLogWriter), which can't be had.
package com.tencent.open.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends log lines to a file in the configured directory. */
public class FileLogWriter {
	private final LogConfig config;
	private final StringBuilder buffer = new StringBuilder();

	public FileLogWriter(LogConfig config) {
		this.config = config;
	}

	public synchronized void write(int level, Thread thread, long time, String tag, String msg, Throwable t) {
		buffer.append(time).append(' ').append(level).append(' ').append(thread.getName()).append(' ')
				.append(tag).append(": ").append(msg);
		if (t != null) {
			buffer.append(' ').append(t);
		}
		buffer.append('\n');
	}

	public synchronized void flush() {
		if (buffer.length() == 0 || config.dir == null) {
			return;
		}
		config.dir.mkdirs();
		File file = new File(config.dir, "sdk.log");
		if (file.length() > config.maxFileSize) {
			file.delete();
		}
		try (FileWriter w = new FileWriter(file, true)) {
			w.write(buffer.toString());
			buffer.setLength(0);
		} catch (IOException e) {
		}
	}

	public void close() {
		flush();
	}
}
