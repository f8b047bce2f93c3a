package com.smart.base;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager page change listener with empty methods: override only those needed.
 */
public class IonPageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
