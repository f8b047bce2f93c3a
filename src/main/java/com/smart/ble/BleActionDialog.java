/*
 * Shows a full-screen dialog with a title bar and a list of BLE action entries. onCreate inflates
 * the layout and then wires the title bar and the entries. The left title button dismisses the
 * dialog, and every entry shares one click listener. show() centres the window and sets its
 * animation before showing it, then resizes it to the display.
 */
package com.smart.ble;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class BleActionDialog extends BaseDialog {

	public BleActionDialog(Context context) {
		super(context, R.style.photo_dialog);
	}

	public BleActionDialog(Context context, int theme) {
		super(context, theme);
	}

	public BleActionDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initTitle and initListeners, because both look up views
		// in it with findViewById.
		setContentView(R.layout.ble_action_dialog_view);
		initTitle();
		initListeners();
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setCenterTitleText("BLE Action");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				dismiss();
			}
		});
	}

	@Override
	protected void initListeners() {
		List<Integer> items = new ArrayList<Integer>();
		// Each of these ids must exist in ble_action_dialog_view, or findViewById returns null and
		// setting the listener throws a NullPointerException.
		items.add(R.id.battery_textview);
		items.add(R.id.firmware_version_textview);
		items.add(R.id.brust_textview);
		items.add(R.id.vibrate_textview);
		items.add(R.id.dfu_textview);
		items.add(R.id.dfu_upgrade_textview);
		items.add(R.id.reset_system_textview);
		items.add(R.id.set_exercise_textview);
		
		for (Integer id : items) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * One listener instance serves all eight entries, so any per-entry handling would have to
	 * switch on v.getId().
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	
	
	@Override
	public void show() {
		Window mWindow = getWindow();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.share_style);
		super.show();

		// Stretch the dialog over the whole screen
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		mWindow.setAttributes(lp);
	}
}
