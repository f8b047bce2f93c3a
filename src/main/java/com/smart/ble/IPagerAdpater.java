/*
 * Adapts a fixed list of already built views to a PagerAdapter. instantiateItem adds the view for
 * a position to the container and returns it as the page key, isViewFromObject compares by
 * identity, and destroyItem removes the view again, so the same view objects are reused.
 */
package com.smart.ble;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager that are ready-made views, one page per view.
 */
public class IPagerAdpater extends PagerAdapter {

	private List<? extends View> viewList = null;

	public IPagerAdpater(List<? extends View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view can have only one parent, so this relies on destroyItem having removed it before
		// the page is shown again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
