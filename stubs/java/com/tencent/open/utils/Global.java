// Stand-in for the Tencent Open SDK's global context holder (com.tencent.open.utils.Global), which can't be had.
package com.tencent.open.utils;

import java.io.File;

/** The SDK's view of the app: no application context is handed to the SDK pieces here. */
public class Global {

	/** Empty: with no context the logger leaves out its version line. */
	public static String getPackageName() {
		return "";
	}

	/** None: the log directory is then taken relative to the working directory. */
	public static File getFilesDir() {
		return null;
	}
}
