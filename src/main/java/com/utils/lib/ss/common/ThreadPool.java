package com.utils.lib.ss.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (network, database, files) on a shared pool of threads.
 */
public class ThreadPool {
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void add(Runnable runnable) {
		executor.execute(runnable);
	}
}
