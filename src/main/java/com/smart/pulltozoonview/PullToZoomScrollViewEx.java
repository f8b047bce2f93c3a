/*
 * A ScrollView holding one vertical LinearLayout, with a header FrameLayout above a content
 * FrameLayout; setZoomView and setScrollContentView fill them. setHeaderLayoutParams must supply a
 * fixed positive height, since that height is both the resting size and the floor while zooming;
 * without it pulling does nothing. At scroll position 0, pulling down grows the header by half the
 * drag distance, and release or cancel snaps it back. When parallax is on, onScrollChanged shifts
 * the header by half the scroll before passing the values on to the listener.
 */
package com.smart.pulltozoonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的ScrollView：上面是头部（zoom view），下面是内容（scroll content view）。
 * 在顶部往下拉时头部变高，松手后恢复；滚动位置变化交给OnScrollViewChangeListener。
 */
public class PullToZoomScrollViewEx extends ScrollView {

	public interface OnScrollViewChangeListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private LinearLayout rootLayout = null;
	private FrameLayout headerContainer = null;
	private FrameLayout contentContainer = null;
	private OnScrollViewChangeListener onScrollViewChangeListener = null;
	/** 为true时头部随滚动以半速上移 */
	private boolean parallax = true;
	/**
	 * The resting header height in pixels. Zero, or a negative value such as MATCH_PARENT,
	 * disables zooming.
	 */
	private int headerHeight = 0;
	/**
	 * A value of -1 means there is no previous touch position.
	 */
	private float lastY = -1;
	/**
	 * Once a zoom starts, upward moves keep being consumed and shrink the header, never below
	 * headerHeight, so the content does not scroll until the finger is lifted.
	 */
	private boolean zooming = false;

	public PullToZoomScrollViewEx(Context context) {
		super(context);
		init(context);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		contentContainer = new FrameLayout(context);
		rootLayout.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(rootLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnScrollViewChangeListener(OnScrollViewChangeListener onScrollViewChangeListener) {
		this.onScrollViewChangeListener = onScrollViewChangeListener;
	}

	public void setParallax(boolean parallax) {
		this.parallax = parallax;
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams headerParams) {
		headerHeight = headerParams.height;
		headerContainer.setLayoutParams(headerParams);
	}

	public void setZoomView(View zoomView) {
		headerContainer.removeAllViews();
		headerContainer.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View contentView) {
		contentContainer.removeAllViews();
		contentContainer.addView(contentView);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parallax) {
			// Shifting the header down by half the scroll makes it move at half speed; scrolled
			// 200px, it is shifted 100px.
			headerContainer.setTranslationY(t / 2f);
		}
		if (onScrollViewChangeListener != null) {
			onScrollViewChangeListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The first move after a reset has no earlier position, so its delta is zero.
			if (lastY < 0) {
				lastY = ev.getY();
			}
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			if (getScrollY() == 0 && headerHeight > 0 && (dy > 0 || zooming)) {
				// 顶部下拉：头部按拉动距离的一半变高
				zooming = true;
				// With a 300px rest height and a 40px downward drag, the header becomes 320px.
				// Dragging back up is clamped at 300. The int cast drops half-pixels, so a 1px
				// move adds nothing.
				setHeaderHeight(Math.max(headerHeight, headerContainer.getLayoutParams().height + (int) (dy / 2)));
				// Consuming the event keeps ScrollView from also handling the drag.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (zooming) {
				zooming = false;
				// The header returns to its resting height at once, with no animation.
				setHeaderHeight(headerHeight);
				return true;
			}
			break;
		default:
			// Other actions, ACTION_DOWN among them, record the start position for the next move.
			lastY = ev.getY();
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}
}
