package com.smart.newsport;

/**
 * Empty default; callers override only the callback they need.
 */
public class SportDialogListener {

	/** 下一步 或 取消 响应*/
	public void onNext_or_cancel() {
		
	}
}
