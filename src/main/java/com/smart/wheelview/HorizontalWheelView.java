package com.smart.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.smart.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向选择框: a row of adapter items with the current one under a centre mark. Dragging moves the
 * row item by item; each change of the current item is reported to the changing listeners.
 * WheelView is the same wheel standing upright.
 */
public class HorizontalWheelView extends View {
	private WheelViewAdapter viewAdapter = null;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** The items around the current one, drawn as one strip. */
	private LinearLayout itemsLayout = null;
	private int firstItem = 0;
	/** Pixels dragged past the current item, along the wheel. */
	private int scrollingOffset = 0;
	private float lastTouch = 0;
	/** Length of one item along the wheel, as the adapter's item measures. */
	private int naturalItemSize = 0;

	protected Paint centerPaint = null;

	public HorizontalWheelView(Context context) {
		super(context);
	}

	public HorizontalWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** False for this wheel; WheelView stands upright. */
	protected boolean isVertical() {
		return false;
	}

	/** Makes the centre mark; a subclass may draw none. */
	protected void initResourcesIfNecessary() {
		if (centerPaint == null) {
			centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			centerPaint.setColor(0xffff6a00);
			centerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		}
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemsLayout = null;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		itemsLayout = null;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the item, kept within the adapter's items, and tells the listeners when it changed.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			itemsLayout = null;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int axisSize() {
		return isVertical() ? getHeight() : getWidth();
	}

	private int itemSize() {
		return naturalItemSize > 0 ? naturalItemSize : axisSize() / visibleItems;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sampleWidth = 0;
		int sampleHeight = 0;
		if (getItemsCount() > 0) {
			View sample = viewAdapter.getItem(currentItem, null, null);
			sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			sample.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			sampleWidth = sample.getMeasuredWidth();
			sampleHeight = sample.getMeasuredHeight();
			naturalItemSize = isVertical() ? sampleHeight : sampleWidth;
		}
		int minimum = (int) (48 * getResources().getDisplayMetrics().density);
		int width = isVertical() ? Math.max(sampleWidth, minimum) : sampleWidth * visibleItems;
		int height = isVertical() ? sampleHeight * visibleItems : Math.max(sampleHeight, minimum);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsLayout = null;
	}

	/** Lays out the items from one beyond each visible end, every one itemSize long. */
	private void buildItems(int itemSize) {
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(isVertical() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		int count = getItemsCount();
		int side = Math.max(visibleItems / 2, axisSize() / itemSize / 2) + 1;
		firstItem = currentItem - side;
		int lastItem = currentItem + side;
		for (int i = firstItem; i <= lastItem; i++) {
			View view = (i >= 0 && i < count) ? viewAdapter.getItem(i, null, itemsLayout)
					: viewAdapter.getEmptyItem(null, itemsLayout);
			if (view == null) {
				view = new View(getContext());
			}
			itemsLayout.addView(view, isVertical()
					? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemSize)
					: new LinearLayout.LayoutParams(itemSize, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		int length = itemSize * (lastItem - firstItem + 1);
		int widthSpec = MeasureSpec.makeMeasureSpec(isVertical() ? getWidth() : length, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(isVertical() ? length : getHeight(), MeasureSpec.EXACTLY);
		itemsLayout.measure(widthSpec, heightSpec);
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initResourcesIfNecessary();
		int itemSize = itemSize();
		if (getItemsCount() == 0 || itemSize == 0) {
			return;
		}
		if (itemsLayout == null) {
			buildItems(itemSize);
		}
		int shift = axisSize() / 2 - ((currentItem - firstItem) * itemSize + itemSize / 2) + scrollingOffset;
		canvas.save();
		if (isVertical()) {
			canvas.translate(0, shift);
		} else {
			canvas.translate(shift, 0);
		}
		itemsLayout.draw(canvas);
		canvas.restore();
		if (centerPaint != null) {
			if (isVertical()) {
				canvas.drawLine(0, getHeight() / 2f - itemSize / 2f, getWidth(), getHeight() / 2f - itemSize / 2f, centerPaint);
				canvas.drawLine(0, getHeight() / 2f + itemSize / 2f, getWidth(), getHeight() / 2f + itemSize / 2f, centerPaint);
			} else {
				canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), centerPaint);
			}
		}
	}

	/**
	 * Dragging towards the end shows earlier items; past half an item the current item steps by
	 * one. On release the wheel rests on the current item.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		float position = isVertical() ? event.getY() : event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouch = position;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				scrollingOffset += (int) (position - lastTouch);
				lastTouch = position;
				int itemSize = Math.max(1, itemSize());
				int steps = 0;
				while (scrollingOffset > itemSize / 2 && currentItem - steps > 0) {
					steps++;
					scrollingOffset -= itemSize;
				}
				while (scrollingOffset < -itemSize / 2 && currentItem - steps < getItemsCount() - 1) {
					steps--;
					scrollingOffset += itemSize;
				}
				if (steps != 0) {
					setCurrentItem(currentItem - steps);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollingOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
