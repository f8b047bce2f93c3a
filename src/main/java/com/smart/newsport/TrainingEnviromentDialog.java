/*
 * Bottom dialog for choosing an outdoor or indoor training environment, or for launching a
 * separate running app. An outdoor or indoor tap swaps the two icons, stores the matching
 * "is_auto_pause" voice setting, sets SportParam.AUTO_PAUSE and updates isOutDoor. The dialog then
 * closes and reports isOutDoor to the SelectListener. setOutDoor applies the same state from code,
 * so callers can preselect an option before showing the dialog.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonDialogWithTitle;
import com.smart.ble.BleNewHelper;
import com.smart.system.VoiceTipValue;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.PkgHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class TrainingEnviromentDialog extends BaseDialog {

	private ImageView outDoorImageView = null;
	private ImageView inDoorImageView = null;;
	private boolean isOutDoor = true;

	/**
	 * Each option applies its effect and then confirms at once, so one tap closes the dialog; the
	 * confirm text only dismisses it and reports nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.out_door_layout:
				onOutDoorClick();
				onSureClick();
				break;
			case R.id.in_door_layout:
				onInDoorClick();
				onSureClick();
				break;
			case R.id.paoku_layout:
				onPaokuClick();
				onSureClick();
				break;
			case R.id.sure_textview:
				dismiss();
			}
		}
	};
	
	private SelectListener selectListener = null;

	public TrainingEnviromentDialog(Context context) {
		super(context, R.style.lable_del_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is forced to the full screen width, so the bottom sheet spans the display.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(
				R.layout.training_enviroment_dialog_view, null);
		setContentView(view, params);
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		outDoorImageView = (ImageView) findViewById(R.id.out_door_imageview);
		inDoorImageView = (ImageView) findViewById(R.id.in_door_imageview);
	}

	@Override
	protected void initListeners() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.out_door_layout);
		idList.add(R.id.in_door_layout);
		idList.add(R.id.paoku_layout);
		idList.add(R.id.sure_textview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	private void onOutDoorClick() {
		outDoorImageView.setImageResource(R.drawable.out_door_icon);
		inDoorImageView.setImageResource(R.drawable.in_door_icon_n);
		isOutDoor = true;
		// Outdoor stores 0 under "is_auto_pause" and turns AUTO_PAUSE on; the indoor branch stores
		// 1 and turns it off.
		update("is_auto_pause", 0);
		SportParam.AUTO_PAUSE = true;
	}

	private void onInDoorClick() {
		outDoorImageView.setImageResource(R.drawable.out_door_icon_n);
		inDoorImageView.setImageResource(R.drawable.in_door_icon);
		isOutDoor = false;
		update("is_auto_pause", 1);
		// The one-time tip is checked here, so calling setOutDoor(false) from code can also bring
		// it up.
		showTipDialogOnce();
		SportParam.AUTO_PAUSE = false;
	}

	private void onPaokuClick() {
		boolean installed = PkgHelper.checkInstall(context,
				"com.welreza.ldshijing");
		if (installed) {
			// The cast requires that the dialog was built with an Activity context.
			PageEnter.getInstance().launchKupaoApp((Activity) context);
		} else {
			final CommonDialogWithTitle dialog = new CommonDialogWithTitle(
					context);
			dialog.show();
			dialog.setTitleText(context.getString(R.string.string_181));
			dialog.setContent(context.getString(R.string.string_1142));
			dialog.setLeftBtnText(context.getString(R.string.cancel));
			dialog.setRightBtnText(context.getString(R.string.install));
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
			        // The install button opens a download page through a generic view intent.
			        Intent intent = new Intent("android.intent.action.VIEW");
			        intent.setData(Uri.parse("http://app.example/dlrun.html"));
			        context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Dismisses before calling back; the paoku option also passes through here and reports the
	 * current isOutDoor unchanged.
	 */
	private void onSureClick() {
		dismiss();
		if (selectListener != null) {
			selectListener.onResult(isOutDoor);
		}
	}
	
	public void setOutDoor(boolean isOutDoor) {
		this.isOutDoor = isOutDoor;
		if(isOutDoor){
			onOutDoorClick();
		}else{
			onInDoorClick();
		}
	}
	
	private void showTipDialogOnce() {
		boolean is_dev_connectted = BleNewHelper.getInstance()
				.isDev_connected();
		if (!is_dev_connectted) {
			// The tip is shown only while no BLE device is connected and the stored count is 0;
			// writing 1 stops it from showing again.
			int show_count = PrefUtil.instance().getIntPref(
					"pockage_tip", 0);
			if (show_count == 0) {
				showTipDialog();
				PrefUtil.instance().setIntPref("pockage_tip", 1);
			}
		}
	}
	
	private void showTipDialog() {
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText(context.getString(R.string.string_181));
		dialog.setContent(context.getString(R.string.string_180));
		dialog.setSingleBtnText(context.getString(R.string.string_182));
		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
	/**
	 * Declared as a class with an empty default, so callers override onResult only to receive the
	 * choice.
	 */
	public static class SelectListener{
		public void onResult(boolean isOutDoor){};
	}
	
	private void update(String key,Object new_value){
		// Wraps the single key and value into the parallel arrays that VoiceTipValue.upate takes.
		String[] keys = new String[]{key};
		Object[] values = new Object[]{new_value};
		VoiceTipValue.upate(keys, values);
	}
	
	@Override
	public void show() {
		Window window = this.getWindow();
		// Gravity and animation are set before super.show so the first appearance slides in from
		// the bottom.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
