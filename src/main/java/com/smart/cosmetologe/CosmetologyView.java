/*
 * Builds a tabbed screen made of a title bar, a tab strip and a view pager, with one RecommendView
 * page for each navigation entry stored in the local database. initViews inflates the layout
 * before looking up the pager and the strip, then initPages builds the pages into viewList and
 * hands that same list to the pager adapter. Pages load their content through onFresh: a page
 * whose nav id is "0" loads when it is built, and any page loads again each time its tab is
 * selected. An empty nav list shows an empty-state view instead of the pager.
 */
package com.smart.cosmetologe;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonTitleView;
import com.smart.base.IonPageChangeListener;
import com.smart.emptyview.ImageCharEmptyView;
import com.smart.util.ILog;
import com.utils.lib.ss.info.DeviceInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CosmetologyView extends BaseRelativeLayout {

	private ViewPager viewPager = null;
	private PagerSlidingTabStrip tabStrip = null;
	/**
	 * Holds an empty array until initPages replaces it with the stored entries. Page selection
	 * indexes it in step with viewList.
	 */
	private NewsNav[] newsNavs = new NewsNav[0];
	/**
	 * Holds one page per nav entry, in the same order as newsNavs. MPagerAdapter gets this list by
	 * reference, so both index the same page instances.
	 */
	private ArrayList<FreshView> viewList = new ArrayList<FreshView>();
	private DisplayMetrics dm;

	public CosmetologyView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		// Runs before inflation and only adjusts the process-wide ViewConfiguration; see
		// setOverflowShowingAlways.
		setOverflowShowingAlways();
		LayoutInflater.from(context).inflate(R.layout.cosmetology_view, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		initPages();
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setLeftBtnVisibility(View.GONE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleTextColor(getResources().getColor(R.color.c14));
		titleView.setCenterTitleText(R.string.cosmetology_school);
		titleView.setDividerLineVisibility(View.GONE);
	}

	/**
	 * Keeps only the last page built in the loop; each page is also kept in viewList.
	 */
	RecommendView recommendView = null;

	private void initPages() {
		newsNavs = NewsNav.getNavs();
		int n = newsNavs.length;
		// With no stored nav entries, the code shows the empty-state view and never gives the
		// pager an adapter or the strip a pager.
		if (n == 0) {
			ImageCharEmptyView emptyView = (ImageCharEmptyView) findViewById(R.id.empty_view);
			emptyView.setText(R.string.string_169);
			emptyView.setImage(R.drawable.no_content_icon);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			// Overwrites the first tab's stored name with a fixed string resource, whatever that
			// entry's id is.
			newsNavs[0].setName(context.getString(R.string.string_1396));
			for (int i = 0; i < n; i++) {
				NewsNav nav = newsNavs[i];
				recommendView = new RecommendView(context);
				// Only a nav with id "0" loads its content here. Every other page has its header
				// view turned off and waits for its tab to be selected.
				if (nav.getId().equals("0")) {
					recommendView.onFresh(nav);
				} else {
					recommendView.setShowHeaderView(false);
				}
				viewList.add(recommendView);
			}
			// Caps the visible tab count at 6. For example, 9 nav entries give 6 and 4 entries
			// give 4.
			tabStrip.setItmeNum(n >= 6 ? 6 : n);
			viewPager.setAdapter(new MPagerAdapter(newsNavs, viewList));
			// Page changes are observed through the strip rather than registered on the pager
			// directly.
			tabStrip.setOnPageChangeListener(new PageChgListener());
			tabStrip.setViewPager(viewPager);
			setTabsValue();
			tabStrip.setFadeEnabled(true);
			viewPager.setCurrentItem(0);
		}
	}

	/**
	 * 对PagerSlidingTabStrip的各项属性进行赋值。
	 */
	private void setTabsValue() {
		// The values below turn dp and sp into pixels with these metrics. For example, an
		// indicator of 2dp at density 3.0 becomes 6px; (int) truncates any fraction.
		dm = this.getResources().getDisplayMetrics();
		// 设置Tab是自动填充满屏幕的
		tabStrip.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabStrip.setDividerColor(0);
		// 设置Tab底部线的高度
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 设置Tab标题文字的大小
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, dm));

		tabStrip.setIndicatorColor(getResources().getColor(R.color.c1));
		// Insets the selection indicator by 8dp, turned into pixels for the current screen.
		tabStrip.setIndicator_left_right_margin(DeviceInfo.dip2px(context, 8));

		tabStrip.setSelectedTextColor(getResources().getColor(R.color.c7));
		tabStrip.setTextColor(getResources().getColor(R.color.c9));
		tabStrip.setTabBackground(R.drawable.background_tab);
	}

	@Override
	protected void initListener() {
	}

	/**
	 * Calls onFresh on the selected page with its nav entry each time it is selected, so returning
	 * to a tab loads it again. The position indexes viewList and newsNavs alike.
	 */
	class PageChgListener extends IonPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			ILog.e("index: " + position);
			viewList.get(position).onFresh(newsNavs[position]);
		}

	}

	/**
	 * Adapts pages that are built ahead of time. Pages are never recreated here; they are only
	 * added to or removed from the container.
	 */
	class MPagerAdapter extends PagerAdapter {

		private NewsNav[] newsNavs = null;
		private ArrayList<FreshView> viewList = null;

		public MPagerAdapter(NewsNav[] newsNavs, ArrayList<FreshView> viewList) {
			super();
			this.newsNavs = newsNavs;
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return newsNavs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return newsNavs[position].getName();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page itself as its key, so an identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the stored page without discarding it, so instantiateItem can add the same
			// instance back later.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey field to false, so
	 * the framework treats the device as having no hardware menu key and shows the action-bar
	 * overflow button. Any failure, such as the field not existing on a platform, is printed and
	 * ignored.
	 */
	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception ex) {
			// Nah, we tried. Just brush it off.
			ex.printStackTrace();
		}

	}

}
