/*
 * Screen where the user picks which kind of device to bind before the binding flow starts. A tap
 * stores the chosen view id, and then Bluetooth must be on and location permission granted. Only
 * then does onJumpPage map the id to a device type and open the next screen. When Bluetooth is off
 * or permission is missing, a dialog offers to fix it. The results come back through
 * onActivityResult and onRequestPermissionsResult, which run the same checks again with the stored
 * id.
 */
package com.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleStatusHelper;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.util.PermissionHelpler;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

public class SelectDevActivity extends BaseActivitiy {
	
	/**
	 * Holds the last tapped option across the Bluetooth and permission round trips. While it is 0,
	 * no option has been tapped and onJumpPage opens nothing.
	 */
	private int click_id = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_dev_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(8, this);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.string_1229);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void initViews() {
		super.initViews();
	}
	
	@Override
	protected void initListener() {
		
		// All three options share one listener, and the stored id decides the device type later.
		ArrayList<Integer> idList = new ArrayList<>();
		idList.add(R.id.ld_layout);
		idList.add(R.id.other_layout);
		idList.add(R.id.skechers_layout);
		
		for(Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			click_id = v.getId();
			checkBleOpened();
		}
	};
	
	
	/**
	 * description: 检查蓝牙开关状态
	 */
	private void checkBleOpened() {
		boolean bleOpen = BleStatusHelper.getInstance().isBleOpened(context);
		if(bleOpen) {
			onJumpPage();
		} else {
			showOpenBleTipDialog();
		}
	}
	
	
	/**
	 * description: 显示提示开蓝牙窗口
	 */
	private void showOpenBleTipDialog() {
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText(getString(R.string.string_181));
		dialog.setContent(getString(R.string.string_102));
		dialog.setLeftBtnText(getString(R.string.string_1108));
		dialog.setRightBtnText(getString(R.string.string_1109));
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Turning Bluetooth on does not continue the flow here. That is left to onActivityResult,
		// which checks Bluetooth again for request code 73800.
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BleStatusHelper.getInstance().openBle(context);
			}
		});
	}
	
	/**
	 * description: 跳转页面
	 */
	private void onJumpPage() {
		boolean hasLocationPermission = PermissionHelpler.hasValiedLocationPermisson(this);
		if(!hasLocationPermission) {
			showLocationPermissionTipDialog();
		} else {
			// ld_layout gives type 1, other_layout gives type 2 and the third option gives type 3.
			// Any other id does nothing.
			switch (click_id) {
				case R.id.ld_layout:
					onStartBinding(1);
					break;
				case R.id.skechers_layout:
					onStartBinding(3);
					break;
				case R.id.other_layout:
					onStartBinding(2);
					break;
			}
		}
	}
	
	/**
	 * description: 显示定位权限申请窗口
	 */
	private void showLocationPermissionTipDialog() {
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText("温馨提示");
		dialog.setContent("Android 6.0及以上版本，使用蓝牙功能需要允许位置权限");
		dialog.setLeftBtnText("拒绝");
		dialog.setRightBtnText("允许");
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
				// Request code 10121 ties the system's permission reply back to
				// onRequestPermissionsResult below.
				PermissionHelpler.requetLocationPermission(SelectDevActivity.this, 10121);
			}
		});
	}
	
	
	/**
	 * description: 开始绑定设备
	 */
	private void onStartBinding(int devType) {
		// Type 3 goes straight to DevSearchActivity, while types 1 and 2 go through
		// StartBindingActivity. Both screens receive the type in the devType extra.
		if(3 == devType) {
			Intent intent = new Intent(context,DevSearchActivity.class);
			intent.putExtra("devType",devType);
			startActivity(intent);
		}else{
			Intent intent = new Intent(context,StartBindingActivity.class);
			intent.putExtra("devType",devType);
			startActivity(intent);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 73800:
				// The result code is ignored and Bluetooth is queried again. The flow continues
				// only if Bluetooth is now on, so a refusal leaves the screen as it was.
				boolean bleOpen = BleStatusHelper.getInstance().isBleOpened(context);
				if(bleOpen) {
					onJumpPage();
				}
				break;
		}
	}

	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 10121:
				// The grant array is not read; the permission is checked again directly, and a
				// denial shows a toast asking for location permission.
				boolean hasLocationPermission = PermissionHelpler.hasValiedLocationPermisson(this);
				if(hasLocationPermission) {
					onJumpPage();
				} else {
					ToastHelper.makeText(context,"请允许位置权限");
				}
				break;
			default:
				break;
		}
	}
	
}
