/*
 * A ViewPager whose main-looper handler moves to the next page every interval ms and reschedules
 * itself until stopAutoScroll or detachment.
 */
package com.smart.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 每隔 interval 毫秒自动翻到下一页的 ViewPager（资讯页头部的轮播图）。
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Read at each reschedule, so setInterval takes effect from the next tick.
	 */
	private long interval = 1500;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// Wraps to the first page, e.g. with 3 pages index 2 goes to (2+1)%3 = 0.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			sendEmptyMessageDelayed(0, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Clears any pending tick first, so repeated starts don't stack timers.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, interval);
	}

	public void stopAutoScroll() {
		handler.removeMessages(0);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
