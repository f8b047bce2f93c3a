/*
 * Keeps a LinearLayout of TextView tabs inside this scroll view and listens to the ViewPager
 * through its own PageListener. PageListener records the scroll position and offset, scrolls the
 * strip so the moving tab stays centred, and passes every event on to the delegate. onDraw paints
 * the underline, the sliding indicator and the dividers from currentPosition and currentOffset.
 * updateTabStyles applies size, font, background and colours from the style fields. setViewPager
 * must be called before notifyDataSetChanged, because building the tabs reads the pager's adapter.
 */
package com.smart.cosmetologe;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.base.TypefaceHelper;

/**
 * The row of page titles over a ViewPager: a tab per page (its adapter's page title), a tap
 * shows that page, and a line under the current tab follows the pages as they scroll. The
 * current tab's text is in the selected colour; with fading on, the colours blend while scrolling.
 * With shouldExpand the tabs share the width, itemNum of them across the screen when set.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Holds the tabs in page order, so a child's index equals its page position; onDraw and
	 * PageListener rely on that.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArgbEvaluator argb = new ArgbEvaluator();
	private ViewPager pager = null;
	private ViewPager.OnPageChangeListener delegate = null;
	/**
	 * currentPosition and currentOffset follow the scroll as it happens, with the offset running
	 * from 0 to 1 toward the next page. selectedPosition is the page last reported as selected and
	 * decides the text colours.
	 */
	private int currentPosition = 0;
	private float currentOffset = 0;
	private int selectedPosition = 0;

	private boolean shouldExpand = false;
	private boolean fadeEnabled = false;
	private int itemNum = 0;
	/**
	 * Colours are ARGB ints; heights, margin, padding and textSize are in pixels, drawn directly
	 * or set with COMPLEX_UNIT_PX.
	 */
	private int indicatorColor = 0xFF1E88E5;
	private int indicatorHeight = 4;
	private int indicatorMargin = 0;
	private int underlineColor = 0x1A000000;
	private int underlineHeight = 2;
	private int dividerColor = 0x1A000000;
	private int dividerPadding = 12;
	private int textSize = 14;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF333333;
	private int tabBackground = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the strip's width when the tabs are narrower, which the
		// weighted tabs of shouldExpand need in order to share the space.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; this turns it on so the underline, indicator and
		// dividers are painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any page listener already on the pager; other code should register through
		// setOnPageChangeListener, which receives every event passed on.
		pager.setOnPageChangeListener(new PageListener());
		// Starting both values at the pager's current page puts the indicator and the selected
		// colour on that tab before any scroll.
		selectedPosition = currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegate = listener;
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		// Removing all tabs first lets this be called again after the adapter changes without
		// duplicating tabs.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// A final copy for each iteration, so each click handler opens its own page.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, tabLayoutParams());
		}
		updateTabStyles();
	}

	private LinearLayout.LayoutParams tabLayoutParams() {
		// itemNum takes priority over shouldExpand: on a 1080 px wide screen with itemNum 4, each
		// tab is 270 px wide whatever its text; integer division drops any remainder.
		if (itemNum > 0) {
			return new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / itemNum, LayoutParams.MATCH_PARENT);
		}
		if (shouldExpand) {
			// Width 0 with weight 1 gives every tab an equal share of the container's width.
			return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		}
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void updateTabStyles() {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Layout params are applied again here, so a change to shouldExpand or itemNum reaches
			// tabs that already exist.
			tab.setLayoutParams(tabLayoutParams());
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTypeface(TypefaceHelper.getInstance().getTypeface());
			if (tabBackground != 0) {
				tab.setBackgroundResource(tabBackground);
			}
			// Resets each tab to a plain colour, which also clears any blend left over from
			// fading.
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(underlineColor);
		// Spans the container's whole width, which can be wider than the visible strip when the
		// tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Moves both edges toward the next tab in proportion to the offset: a tab spanning 0 to
		// 100 and a next tab spanning 100 to 250, at offset 0.5, give an indicator from 50 to 175.
		if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		paint.setColor(indicatorColor);
		// indicatorMargin insets the indicator by the same amount on both sides.
		canvas.drawRect(left + indicatorMargin, height - indicatorHeight, right - indicatorMargin, height, paint);

		paint.setColor(dividerColor);
		// Draws one divider at the right edge of each tab except the last, inset by dividerPadding
		// at top and bottom.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			float x = tabsContainer.getChildAt(i).getRight();
			canvas.drawLine(x, dividerPadding, x, height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Scrolls so the point the indicator has reached sits in the middle of the strip:
				// tab left 300, width 100, offset 0 and strip width 400 give 300 + 0 − 200 + 50 =
				// 150, which puts the tab's centre at 350, the strip's centre.
				smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
			}
			// At offset 0.3 the current tab's colour is 30% of the way from selected to normal,
			// and the next tab's is 30% of the way from normal to selected; the position + 1 check
			// stops this at the last tab.
			if (fadeEnabled && positionOffset > 0 && position + 1 < tabsContainer.getChildCount()) {
				((TextView) tabsContainer.getChildAt(position)).setTextColor((Integer) argb.evaluate(positionOffset, selectedTextColor, textColor));
				((TextView) tabsContainer.getChildAt(position + 1)).setTextColor((Integer) argb.evaluate(positionOffset, textColor, selectedTextColor));
			}
			// Redraws on every scroll frame so the indicator follows the pages.
			invalidate();
			if (delegate != null) {
				delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Restyling moves the selected colour to the new page's tab.
			updateTabStyles();
			if (delegate != null) {
				delegate.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling stops, snaps the indicator to the selected page and restores
				// plain colours, replacing any partial offset or blend left by the last scroll
				// frame.
				currentPosition = selectedPosition;
				currentOffset = 0;
				updateTabStyles();
				invalidate();
			}
			if (delegate != null) {
				delegate.onPageScrollStateChanged(state);
			}
		}
	}

	public void setItmeNum(int itemNum) {
		// Only stored; it reaches the tabs at the next notifyDataSetChanged or restyle, so set it
		// before setViewPager or follow it with a style setter.
		this.itemNum = itemNum;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		refresh();
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		// Read on each scroll frame, so it applies from the next scroll without a refresh.
		this.fadeEnabled = fadeEnabled;
	}

	/**
	 * Settings used only for drawing just invalidate, since onDraw reads them on every draw.
	 */
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setIndicator_left_right_margin(int margin) {
		this.indicatorMargin = margin;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerPadding(int dividerPadding) {
		this.dividerPadding = dividerPadding;
		invalidate();
	}

	/**
	 * Taken in pixels, not sp, because updateTabStyles applies it with COMPLEX_UNIT_PX.
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		refresh();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		refresh();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		refresh();
	}

	public void setTabBackground(int resId) {
		this.tabBackground = resId;
		refresh();
	}

	/**
	 * Restyles the tabs and redraws; with no tabs yet it only redraws, and the styles reach the
	 * tabs when notifyDataSetChanged builds them.
	 */
	private void refresh() {
		updateTabStyles();
		invalidate();
	}
}
