/*
 * Shows the start screen for binding a device and lets the user reach device search only after two
 * checks pass. The "devType" intent extra decides the title, tip text, image and which items are
 * shown. Tapping the start button checks Bluetooth first and then location permission, and each
 * failed check shows a dialog. The Bluetooth branch of onActivityResult (request 73800) and the
 * permission result (request 10121) both come back to onStartSearch. DevSearchActivity starts only
 * when both checks pass, and it receives the same devType.
 */
package com.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleStatusHelper;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.PermissionHelpler;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

public class StartBindingActivity extends BaseActivitiy{

	private CustomFontTextView textView_1 = null;
	private CustomFontTextView bindTipTextView = null;
	/**
	 * Device type read from the intent. Types 1 and 2 get their own resources, and any other
	 * value, including the default 0 when the extra is missing, follows the non-1 branches.
	 */
	private int devType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.start_binding_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(8, this);
	}

	@Override
	protected void getIntentData() {
		devType = getIntent().getIntExtra("devType", 0);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setTitleBackgroundColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
		commonTitleView.setLeftBtnBackgroud(R.drawable.check_invalid);
		commonTitleView.setCenterTitleTextColor(getResources().getColor(R.color.c7));
		commonTitleView.setDividerLineVisibility(View.GONE);
		// Only type 1 gets string_100, and type 2 shares string_101 with every other value.
		if(1==devType){
			commonTitleView.setCenterTitleText(getString(R.string.string_100));
		}else{
			commonTitleView.setCenterTitleText(getString(R.string.string_101));
		}
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		ImageView animImageView = (ImageView) findViewById(R.id.anim_imageview);
		// Only type 2 replaces the image, so other types keep the one set in the layout.
		if(2==devType){
			animImageView.setImageResource(R.drawable.bra_anim_1_1);
		}
		textView_1 = (CustomFontTextView) findViewById(R.id.start_binding_activity_textview_1);
		bindTipTextView = (CustomFontTextView) findViewById(R.id.bind_tip_textview);

		// Type 1 shows bind_dev_tip with both extra items visible. Any other type uses the other
		// tip and hides textView_1 and item_1_textView.
		if(1==devType){
			bindTipTextView.setText(getResources().getString(R.string.bind_dev_tip));
		}else{
			bindTipTextView.setText(getResources().getString(R.string.bind_dev_tip_other));
			textView_1.setVisibility(View.GONE);
			findViewById(R.id.item_1_textView).setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		// Ids are gathered in a list so more views can share the one listener. It currently holds
		// only the start button.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.start_binding_textview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_binding_textview:
				checkBleOpened();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts the bind flow. With Bluetooth on it goes straight to the permission check. Otherwise
	 * it asks the user to turn Bluetooth on and stops, and the flow resumes only through the 73800
	 * branch of onActivityResult or another tap.
	 */
	private void checkBleOpened(){
		boolean isBleOpen = BleStatusHelper.getInstance().isBleOpened(context);
		if(isBleOpen){
			onStartSearch();
		}else{
			showOpenBleTipDialog();
		}
	}

	/**
	 * 检测蓝牙
	 */
	private void showOpenBleTipDialog(){
		// Both button listeners capture this local dialog. The left button only closes it, and the
		// right one closes it and asks BleStatusHelper to turn Bluetooth on.
		CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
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
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BleStatusHelper.getInstance().openBle(context);
			}
		});
	}

	/**
	 * Accepting sends request code 10121, which onRequestPermissionsResult handles. Declining just
	 * closes the dialog and leaves the flow stopped.
	 */
	private void showLocationPermissionTipDialog(){
		CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText("温馨提示");
		dialog.setContent("" + "Android 6.0及以上版本，使用蓝牙功能需要允许位置权限");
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
				PermissionHelpler.requetLocationPermission(StartBindingActivity.this,10121);
			}
		});
	}

	private void onStartSearch(){
		// Second check, and the only place that opens DevSearchActivity. It forwards devType so
		// the search screen sees the same type.
		boolean hasLocationPermission = PermissionHelpler.hasValiedLocationPermisson(StartBindingActivity.this);
		if(!hasLocationPermission){
			showLocationPermissionTipDialog();
		}else{
			Intent intent = new Intent(context, DevSearchActivity.class);
			intent.putExtra("devType",devType);
			startActivity(intent);
		}
	}

	private void startAnim(){
	}

	public void stopAnim(){
	}

	@Override
	protected void onActivityResult(int requestCode ,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// resultCode is ignored because the Bluetooth state is read again. The search continues
		// only if Bluetooth is now on, and otherwise nothing happens.
		switch(requestCode){
			case 73800:
				boolean isBleOpen = BleStatusHelper.getInstance().isBleOpened(context);
				if(isBleOpen){
					onStartSearch();
				}
				break;
			default:
				break;
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		switch(requestCode){
			// The grant is checked again through PermissionHelpler rather than read from
			// grantResults. On success the flow goes back to onStartSearch, and otherwise a toast
			// asks for the permission. Other request codes do nothing.
			case 10121:
				boolean hasLocationPermission = PermissionHelpler.hasValiedLocationPermisson(StartBindingActivity.this);
				if(hasLocationPermission){
					onStartSearch();
				}else{
					ToastHelper.makeText(context,"请允许位置权限");
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAnim();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopAnim();
	}


}
