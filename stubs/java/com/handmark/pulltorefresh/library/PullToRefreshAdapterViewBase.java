// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), outside code that no
// registry serves under this name: a small working replacement.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A pullable list. Its first row is the pull hint (a list header), so the adapter's rows start at
 * position 1.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase<ListView> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView hint = new TextView(context);
		hint.setText("\u4e0b\u62c9\u5237\u65b0");
		hint.setGravity(android.view.Gravity.CENTER);
		getRefreshableView().addHeaderView(hint, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int count = list.getCount();
		View last = list.getChildAt(list.getChildCount() - 1);
		return count == 0 || list.getLastVisiblePosition() >= count - 1
				&& (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
