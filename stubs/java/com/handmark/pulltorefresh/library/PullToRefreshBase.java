// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), outside code that no
// registry serves under this name: a small working replacement.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a refreshable view; a drag down from its top calls the listener's onPullDownToRefresh, a
 * drag up from its end calls onPullUpToRefresh. Further pulls wait until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far (dp) a drag must go to count as a pull. */
	private static final int PULL_DP = 48;

	private final T refreshableView;
	private OnRefreshListener2<T> listener;
	private float downY;
	private boolean atStart;
	private boolean atEnd;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first row at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				atStart = isReadyForPullStart();
				atEnd = isReadyForPullEnd();
				break;
			case MotionEvent.ACTION_UP:
				float pull = PULL_DP * getResources().getDisplayMetrics().density;
				float dy = ev.getY() - downY;
				if (listener == null || refreshing) {
					break;
				}
				if (atStart && dy > pull) {
					refreshing = true;
					listener.onPullDownToRefresh(this);
				} else if (atEnd && -dy > pull) {
					refreshing = true;
					listener.onPullUpToRefresh(this);
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
