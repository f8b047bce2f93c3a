/*
 * Press-and-hold unlock button. Touch down starts a ring animation lasting MAX_SECONDS, and
 * release or cancel stops it and hides the ring. Touch and animation events reach the UI through a
 * main-looper Handler (0 press, 1 release, 3 animation end). The listener fires only if the hold
 * lasted nearly the full duration.
 */
package com.smart.newsportting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.IAnimationListener;
import com.smart.util.ILog;
import com.smart.view.CircleAngleAnimation;
import com.smart.view.CircleProgressBar;

public class UnLockBtnView extends BaseRelativeLayout {

	private static final int MAX_SECONDS = 2;// 限制长按2秒

	private RelativeLayout progressLayout = null;
	private CircleProgressBar circleProgressBar = null;
	private CircleAngleAnimation angleAnimation = null;
	private RelativeLayout centerLayout = null;

	/**
	 * Time of the last touch down, in ms.
	 */
	private long press_time = 0;
	/**
	 * Time the animation last ended, in ms; set both on a full run and on an early cancel.
	 */
	private long press_up_time = 0;

	public UnLockBtnView(Context context) {
		super(context);
		init();
	}

	public UnLockBtnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnLockBtnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.unlock_btn_view, this);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
		circleProgressBar = (CircleProgressBar) findViewById(R.id.round_progressbar);

		circleProgressBar.setCricleColor(getResources().getColor(
				com.prinevo.sdk.util.R.color.transparent));

		circleProgressBar.setCricleProgressColor(getResources().getColor(
				com.prinevo.sdk.util.R.color.white));

		// Starts the ring empty and scaled to MAX_SECONDS.
		circleProgressBar.setAngle(0);

		circleProgressBar.setMax(MAX_SECONDS);

		angleAnimation = new CircleAngleAnimation(circleProgressBar, 360);
		// 2 × 1000 = 2000 ms for a full sweep.
		angleAnimation.setDuration(MAX_SECONDS * 1000);

		// Animation.cancel also notifies the listener's end callback, so this runs on an early
		// release too; onAnimEnd tells the two cases apart by elapsed time.
		angleAnimation.setAnimationListener(new IAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				press_up_time = System.currentTimeMillis();
				handler.sendEmptyMessage(3);
			}
		});

		progressLayout.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Consuming ACTION_DOWN makes the view receive the matching UP or CANCEL; other
				// actions return false and go to the view's default handling.
				boolean res = true;

				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:

					press_time = System.currentTimeMillis();

					handler.sendEmptyMessage(0);

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					handler.sendEmptyMessage(1);
					break;
				default:
					res = false;
					break;
				}

				return res;
			}
		});
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				onPress();
				break;
			case 1:
				onMoveUp();
				break;
			case 3:
				onAnimEnd();
				break;
			default:
				break;
			}
		}
	};

	private void onPress() {
		circleProgressBar.setVisibility(View.VISIBLE);
		circleProgressBar.startAnimation(angleAnimation);
		centerLayout.setBackgroundResource(R.drawable.c25_circle_bg);
		ILog.e("-------progressLayout--------ACTION_DOWN-------------");
	}

	private void onMoveUp() {
		angleAnimation.cancel();
		circleProgressBar.setVisibility(View.INVISIBLE);
		centerLayout.setBackgroundResource(R.drawable.c9_circle_bg);
		ILog.e("-------progressLayout--------ACTION_UP-----ACTION_CANCEL--------");
	}

	/**
	 * Fires only when the animation ended at least 2000 − 112 = 1888 ms after the press. A release
	 * at 700 ms cancels the animation at about 700 ms and is ignored, while a full hold ends near
	 * 2000 ms and unlocks; the 112 ms margin lets a run ending slightly early still count.
	 */
	private void onAnimEnd() {
		if ((press_up_time - press_time) >= (MAX_SECONDS * 1000 - 112)
				&& unLockListener != null) {
			unLockListener.onAnimEnded();
		}
	}

	public UnLockListener unLockListener = null;

	public void setUnLockListener(UnLockListener unLockListener) {
		this.unLockListener = unLockListener;
	}

	/**
	 * Default callback does nothing; callers subclass it and override onAnimEnded.
	 */
	public static class UnLockListener {

		public void onAnimEnded() {

		}

	}

}
