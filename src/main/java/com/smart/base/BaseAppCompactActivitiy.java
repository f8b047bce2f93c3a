package com.smart.base;

/**
 * Base of the screens that call initActivitys themselves, after super.onCreate and setContentView;
 * otherwise the same as BaseActivitiy.
 */
public class BaseAppCompactActivitiy extends BaseActivitiy {
	@Override
	boolean initsOnCreate() {
		return false;
	}
}
