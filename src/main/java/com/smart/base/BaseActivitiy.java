package com.smart.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * Base of the app's screens. A subclass sets its layout before super.onCreate, which then runs the
 * hooks in order: getIntentData, initTitle, initViews, initListener; and registers for the
 * broadcast actions the subclass lists in addBroadCastAction (handled in onBroadCastReceive) until
 * onDestroy. A fast swipe to the right from the left edge closes the screen unless
 * needScrollToFinish says no.
 */
public class BaseActivitiy extends Activity {
	protected Context context = this;
	private BroadcastReceiver receiver = null;
	private GestureDetector gestureDetector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initsOnCreate()) {
			initActivitys();
		}
	}

	/** BaseAppCompactActivitiy's subclasses call initActivitys themselves, after setContentView. */
	boolean initsOnCreate() {
		return true;
	}

	protected void initActivitys() {
		getIntentData();
		initTitle();
		initViews();
		initListener();
		registerBroadcast();
		if (needScrollToFinish()) {
			gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// Only a swipe that starts at the left edge, so lists and wheels keep their own swipes.
					if (e1 == null || e1.getX() > DeviceInfo.dip2px(context, 40)) {
						return false;
					}
					float dx = e2.getX() - e1.getX();
					float dy = e2.getY() - e1.getY();
					if (dx > DeviceInfo.dip2px(context, 100) && dx > 2 * Math.abs(dy) && velocityX > 1000) {
						onBackPressed();
						return true;
					}
					return false;
				}
			});
		}
	}

	protected void getIntentData() {
	}

	protected void initTitle() {
	}

	protected void initViews() {
	}

	protected void initListener() {
	}

	/** The broadcast actions this screen listens to; none by default. */
	protected ArrayList<String> addBroadCastAction() {
		return null;
	}

	protected void onBroadCastReceive(Context context, Intent intent) {
	}

	/** Whether a swipe to the right closes the screen. */
	protected boolean needScrollToFinish() {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void registerBroadcast() {
		if (receiver == null) {
			receiver = register(this, addBroadCastAction(), new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onBroadCastReceive(context, intent);
				}
			});
		}
	}

	/** Registers a receiver of the app's own broadcasts for these actions; null when there are none. */
	static BroadcastReceiver register(Context context, ArrayList<String> actions, BroadcastReceiver receiver) {
		if (actions == null || actions.isEmpty()) {
			return null;
		}
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		return receiver;
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
}
