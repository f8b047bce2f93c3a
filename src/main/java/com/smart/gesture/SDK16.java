/*
 * Wraps View.postOnAnimation, which needs API 16 (Jelly Bean), behind the TargetApi annotation.
 */
package com.smart.gesture;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable){
		view.postOnAnimation(runnable);
	}
}
