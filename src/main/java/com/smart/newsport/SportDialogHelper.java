/*
 * Shows two one-button notices, one for an undetected heart-rate strap and one for an unconnected
 * device, through a shared instance. Each notice takes its title and text from string resources.
 */
package com.smart.newsport;

import android.content.Context;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CommonDialogWithTitle;

/**
 * 运动模式对话提示框
 */
public class SportDialogHelper {

	private static SportDialogHelper sportDialogHelper = null;

	/**
	 * The instance is created on the first call and reused; it holds no state, so each show method
	 * needs only the Context passed in.
	 */
	public static SportDialogHelper getInstance() {
		if (sportDialogHelper == null) {
			sportDialogHelper = new SportDialogHelper();
		}
		return sportDialogHelper;
	}

	/**
	 * 心率带未检测到对话框
	 */
	public void showHrUnCheckedDialog(Context context) {
		// Shown before its text is set; the single button only dismisses it.
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText(context.getString(R.string.string_1092));
		dialog.setContent(context.getString(R.string.string_1093));
		dialog.setSingleBtnText(context.getString(R.string.string_1088));
		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 设备未连接对话框
	 */
	public void showUnConnectDevDialog(Context context) {
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText(context.getString(R.string.string_1094));
		dialog.setContent(context.getString(R.string.string_1095));
		dialog.setSingleBtnText(context.getString(R.string.string_1088));
		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
}
