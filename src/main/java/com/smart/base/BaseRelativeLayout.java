package com.smart.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Base of the app's composite views. A subclass calls init() from its constructor, which runs
 * initTitle, initViews and initListener, and listens to the broadcast actions of
 * addBroadCastAction (handled in onBroadCastReceive) while the view is attached to a window.
 */
public class BaseRelativeLayout extends RelativeLayout {
	protected Context context = null;
	private BroadcastReceiver receiver = null;

	public BaseRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	protected void init() {
		initViews();
		initTitle();
		initListener();
		if (getWindowToken() != null) {
			registerBroadcast();
		}
	}

	protected void initTitle() {
	}

	protected void initViews() {
	}

	protected void initListener() {
	}

	protected ArrayList<String> addBroadCastAction() {
		return null;
	}

	protected void onBroadCastReceive(Context context, Intent intent) {
	}

	private void registerBroadcast() {
		if (receiver == null) {
			receiver = BaseActivitiy.register(context.getApplicationContext(), addBroadCastAction(), new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onBroadCastReceive(context, intent);
				}
			});
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerBroadcast();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (receiver != null) {
			context.getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDetachedFromWindow();
	}
}
