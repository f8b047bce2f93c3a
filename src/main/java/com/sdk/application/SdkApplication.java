/*
 * Keeps the application Context in a static field for SDK-wide use, and resets DevInfo state on
 * init.
 */
package com.sdk.application;

import android.content.Context;

import com.sdk.dev.DevInfo;

public class SdkApplication {
	protected static Context context = null;

	public static void init(Context context){
		SdkApplication.context = context;
		DevInfo.initState();
	}

	public static Context getContext(){
		return context;
	}
}
