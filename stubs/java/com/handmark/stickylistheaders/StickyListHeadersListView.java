// Stand-in for the sticky list headers library (com.handmark.stickylistheaders), outside code that no
// registry serves under this name: a small working replacement.
package com.handmark.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that shows a StickyListHeadersAdapter's header above the first row of each group and
 * keeps the header of the top group pinned while it scrolls.
 */
public class StickyListHeadersListView extends ListView {
	private StickyListHeadersAdapter stickyAdapter;
	private View pinnedHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			stickyAdapter = (StickyListHeadersAdapter) adapter;
			adapter = new HeaderAdapter(stickyAdapter);
		} else {
			stickyAdapter = null;
		}
		pinnedHeader = null;
		super.setAdapter(adapter);
	}

	/** True when the row at this adapter position starts a new group. */
	private boolean startsGroup(int position) {
		return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (stickyAdapter == null || getChildCount() == 0 || first < 0 || first >= stickyAdapter.getCount()) {
			return;
		}
		View top = getChildAt(0);
		if (startsGroup(first) && top.getTop() >= 0) {
			return; // the group's own header shows in place
		}
		pinnedHeader = stickyAdapter.getHeaderView(first, pinnedHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = pinnedHeader.getMeasuredHeight();
		pinnedHeader.layout(0, 0, width, height);
		int offset = 0;
		// The next group's header pushes the pinned one up.
		if (getChildCount() > 1 && first + 1 < stickyAdapter.getCount() && startsGroup(first + 1)) {
			offset = Math.min(0, getChildAt(1).getTop() - height);
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}

	/** Puts each group's header above the group's first row. */
	private class HeaderAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter delegate;

		HeaderAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			View header = null;
			View item = null;
			if (convertView instanceof LinearLayout && convertView.getTag() instanceof Integer
					&& (Integer) convertView.getTag() == delegate.getItemViewType(position)) {
				row = (LinearLayout) convertView;
				header = row.getChildAt(0);
				item = row.getChildAt(1);
				row.removeAllViews();
			} else {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				row.setTag(delegate.getItemViewType(position));
			}
			header = delegate.getHeaderView(position, header, row);
			item = delegate.getView(position, item, row);
			row.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			row.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			header.setVisibility(startsGroup(position) ? View.VISIBLE : View.GONE);
			return row;
		}
	}
}
