/*
 * Provides the workout control panel: map, user, pause/continue and lock/finish buttons feed one
 * click listener, which reports to a SportControlListener. isPause is the shared state. Tapping
 * pause toggles it and restyles both the pause and lock buttons, and the lock button then means
 * finish while paused or lock while running. Locking hides all four buttons and shows the unlock
 * area. When the UnLockBtnView animation ends, the buttons are restored and onUnLock is reported.
 * The map button is hidden in indoor mode; in other modes setMapLayoutVis can show or hide it.
 */
package com.smart.newsportting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsport.SportMode;
import com.smart.newsport.SportParam;

import java.util.ArrayList;

/**
 * 运动控制
 * 
 */
public class SportControlLayoutView extends BaseRelativeLayout {

	// 地图布局
	private RelativeLayout mapLayout = null;
	// 个人信息按钮布局
	private RelativeLayout userLayout = null;
	// 暂停/继续文字
	private CustomFontTextView pauseTextView = null;
	// 暂停、继续布局
	private RelativeLayout pauseLayout = null;
	// 锁屏/完成布局
	private RelativeLayout lockLayout = null;
	// 锁屏/完成文字
	private CustomFontTextView lockTextView = null;
	// 解锁布局
	private RelativeLayout unLockLayout = null;
	// 暂停状态
	private boolean isPause = false;

	/**
	 * Shared by the four buttons and also called directly by click2Continue and click2Pause, so a
	 * toggle made in code follows the same path as a tap. Any other id falls through without
	 * effect.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_layout:
				onUserLayoutClick();
				break;
			case R.id.map_layout:
				onMapLayoutClick();
				break;
			case R.id.pause_layout:
				onPauseLayoutClick();
				break;
			case R.id.lock_layout:
				onLockLayoutClick();
				break;
			}
		}
	};

	/**
	 * Null until setSportControlListener is called. Each callback wrapper checks for null, so
	 * events before then change only the view state.
	 */
	private SportControlListener sportControlListener = null;

	public SportControlLayoutView(Context context) {
		super(context);
		init();
	}

	public SportControlLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportControlLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// 将布局文件加载进来
		LayoutInflater.from(context).inflate(
				R.layout.sport_control_layout_view, this);
		// 地图布局
		mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
		userLayout = (RelativeLayout) findViewById(R.id.user_layout);
		pauseLayout = (RelativeLayout) findViewById(R.id.pause_layout);
		pauseTextView = (CustomFontTextView) findViewById(R.id.pause_textview);
		lockLayout = (RelativeLayout) findViewById(R.id.lock_layout);
		lockTextView = (CustomFontTextView) findViewById(R.id.lock_textview);
		unLockLayout = (RelativeLayout) findViewById(R.id.un_lock_layout);
		// Its animation-end callback is the only way back from the locked state.
		UnLockBtnView unLockBtnView = (UnLockBtnView) findViewById(R.id.unlock_btn_view);

		unLockBtnView.setUnLockListener(new UnLockBtnView.UnLockListener() {

			@Override
			public void onAnimEnded() {
				onUnLockLayoutLongClick();
			}
		});

		// The mode is read once here, and setMapLayoutVis checks it again on each call.
		if (SportParam.SPORT_MODE == SportMode.INDOOR.getMode()) {// 室内运动,不需要地图
			mapLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initListener() {
		// Only these four ids get the click listener; the unlock area is handled by UnLockBtnView
		// instead.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.map_layout);
		idList.add(R.id.user_layout);
		idList.add(R.id.pause_layout);
		idList.add(R.id.lock_layout);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	// 地图布局点击事件
	private void onMapLayoutClick() {
		if (sportControlListener != null) {
			sportControlListener.onMapLayoutClick();
		}
	}

	// 用户信息点击事件
	private void onUserLayoutClick() {
		if (sportControlListener != null) {
			sportControlListener.onUserLayoutClick();
		}
	}

	/**
	 * 点击一下,继续
	 */
	public void click2Continue() {
		// Both methods tap the same toggle, so each taps it only from the state it leaves.
		if (isPause) {
			// Going through listener.onClick also reports onContinue to the SportControlListener,
			// as a real tap would.
			listener.onClick(findViewById(R.id.pause_layout));
		}
	}

	/**
	 * 点击一下,暂停
	 */
	public void click2Pause() {
		if (!isPause) {
			// Likewise reports onPause through the same toggle.
			listener.onClick(findViewById(R.id.pause_layout));
		}
	}

	// 暂停/继续事件
	private void onPauseLayoutClick() {
		// Example: while running (isPause false), a tap sets isPause true, turns the lock button
		// into finish and reports onPause. A second tap restores the pause and lock look and
		// reports onContinue.
		if (isPause) {// 继续
			// 继续按钮--->暂停按钮
			isPause = false;
			pauseLayout.setBackgroundResource(R.drawable.pause_corner_selector);// 背景
			pauseTextView.setText(R.string.pause);// 文字
			setDrawable(pauseTextView, R.drawable.ing_pause_icon);// 图片
			// 锁屏按钮背景(结束按钮--->锁屏标志)
			lockLayout.setBackgroundResource(R.drawable.c9_c8_circle_bg_selector);
			lockTextView.setText(R.string.lock_screen);
			setDrawable(lockTextView, R.drawable.ing_lock_selector);
			// 继续跑步
			onContinue();
		} else {// 暂停
			isPause = true;
			pauseLayout.setBackgroundResource(R.drawable.continue_corner_selector);
			pauseTextView.setText(R.string.continue_run);
			setDrawable(pauseTextView, R.drawable.ing_continue_icon);
			// 锁屏按钮背景(锁屏按钮--->完成按钮)
			lockLayout.setBackgroundResource(R.drawable.ing_finish_bg_selector);
			lockTextView.setText(R.string.finish);
			setDrawable(lockTextView, R.drawable.ing_finish_icon);
			// 暂停跑步
			onPause();
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param textView
	 * @param resid
	 */
	private void setDrawable(CustomFontTextView textView, int resid) {
		// Bounds are set explicitly because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws with whatever bounds the drawable already has.
		Drawable drawable = getResources().getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Only the top drawable is set, so any left, right or bottom compound drawables are
		// cleared.
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	// 锁屏/完成事件
	private void onLockLayoutClick() {
		// The same button has two meanings, chosen by isPause: finish while paused, lock while
		// running.
		if (isPause) {// 完成事件
			onCompelete();
		} else {// 锁屏事件
			// 隐藏除了解屏按钮以外的其他按钮
			userLayout.setVisibility(View.GONE);
			pauseLayout.setVisibility(View.GONE);
			lockLayout.setVisibility(View.GONE);
			// The map button is hidden on lock in every sport mode.
			mapLayout.setVisibility(View.GONE);
			// 显示解屏按钮
			unLockLayout.setVisibility(View.VISIBLE);

			// 锁屏
			onLock();
		}
	}

	// 解屏
	private void onUnLockLayoutLongClick() {
		// 隐藏解屏按钮
		unLockLayout.setVisibility(View.GONE);
		// 显示其他按钮
		userLayout.setVisibility(View.VISIBLE);
		pauseLayout.setVisibility(View.VISIBLE);
		// The map stays hidden on unlock and returns only through setMapLayoutVis.
		lockLayout.setVisibility(View.VISIBLE);

		// 解锁
		onUnLock();
	}

	/**
	 * 暂停跑步
	 */
	private void onPause() {
		if (sportControlListener != null) {
			sportControlListener.onPause();
		}
	}

	/**
	 * 继续跑步
	 */
	private void onContinue() {
		if (sportControlListener != null) {
			sportControlListener.onContinue();
		}
	}

	/**
	 * 锁屏
	 */
	private void onLock() {
		if (sportControlListener != null) {
			sportControlListener.onLock();
		}
	}

	/**
	 * 解屏
	 */
	private void onUnLock() {
		if (sportControlListener != null) {
			sportControlListener.onUnLock();
		}
	}

	/**
	 * 完成
	 */
	private void onCompelete() {
		if (sportControlListener != null) {
			sportControlListener.onCompelete();
		}
	}

	/**
	 * 设置地图布局是否显示
	 * 
	 * @param visibility
	 */
	public void setMapLayoutVis(int visibility) {
		// Requests are ignored in indoor mode, so the map button stays hidden there.
		if (SportParam.SPORT_MODE != SportMode.INDOOR.getMode()) {
			mapLayout.setVisibility(visibility);
		}
	}

	/**
	 * 设置运动控制监听事件
	 * 
	 * @param sportControlListener
	 */
	public void setSportControlListener(
			SportControlListener sportControlListener) {
		// Replaces any earlier listener, and passing null silences all callbacks.
		this.sportControlListener = sportControlListener;
	}

	/**
	 * 运动控制监听事件
	 * 
	 */
	public static class SportControlListener {

		/**
		 * 地图布局点击事件
		 */
		public void onMapLayoutClick() {

		}

		/**
		 * 用户信息点击事件
		 */
		public void onUserLayoutClick() {
		}

		/**
		 * 暂停
		 */
		public void onPause() {

		}

		/**
		 * 继续
		 */
		public void onContinue() {
		}

		/**
		 * 锁屏
		 */
		public void onLock() {
		}

		/**
		 * 解锁
		 */
		public void onUnLock() {
		}

		/**
		 * 完成跑步
		 */
		public void onCompelete() {
		}
	}
}
