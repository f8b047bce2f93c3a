/*
 * Title bar of the user main screen. It has a status-bar spacer, centered text, a red dot, and
 * buttons for messages, QR scanning and settings. The QR button needs the CAMERA permission and
 * requests it with code 123456. The host activity must pass the permission result to
 * onRequestPermissionsResult so the scanner can open after a grant. The public setters let another
 * view set the text, the dot and the background.
 */
package com.smart.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.msgcenter.MsgActivity;
import com.smart.qr.QrCaptureActivity;
import com.smart.system.SettingActivity;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class UserMainViewTitle extends BaseRelativeLayout {

	private TextView topTileTextView = null ;

	private RelativeLayout titleLayout = null ;

	private ImageView leftRedotImageView = null ;

	private CustomFontTextView centerTextView = null ;

	public UserMainViewTitle(Context context) {
		super(context);
		init();
	}

	public UserMainViewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public UserMainViewTitle(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.user_main_view_title, this);
		topTileTextView = (TextView) findViewById(R.id.top_title_view);
		topTileTextView.setVisibility(VISIBLE);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		leftRedotImageView = (ImageView) findViewById(R.id.left_red_dot_imgview);
		centerTextView = (CustomFontTextView) findViewById(R.id.center_textView);
		// A height of 0 keeps the spacer's layout height.
		int statusHeight = DeviceInfo.getStatusBarHeight(context);
		if(statusHeight != 0){
			ViewGroup.LayoutParams params = topTileTextView.getLayoutParams() ;
			params.height = statusHeight ;
			topTileTextView.setLayoutParams(params);
		}
	}



	@Override
	protected void initListener() {
		List<Integer> idList = new ArrayList<>();
		idList.add(R.id.msg_icon_imagView) ;
		idList.add(R.id.scan_qr_imagView) ;
		idList.add(R.id.setting_imagView) ;
		for(Integer id : idList){
			findViewById(id).setOnClickListener(listener);
		}
	}

	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.msg_icon_imagView:{
					context.startActivity(new Intent(context , MsgActivity.class));
				}
				break;

				case R.id.scan_qr_imagView:{
					// 0 is the granted state, and any other value triggers a request. The context
					// must be an Activity, or the cast below throws.
					int hashcheckPermission=ContextCompat.checkSelfPermission(context,"android.permission.CAMERA");
					if(hashcheckPermission!=0){
						ActivityCompat.requestPermissions((Activity) context,new String[]{"android.permission.CAMERA"},123456);
					}else {
						startQrCaptureActivity() ;
					}
				}
				break;

				case R.id.setting_imagView:{
					context.startActivity(new Intent(context , SettingActivity.class));
				}
				break;
			default:
				break;
			}
		}
	};

	private void startQrCaptureActivity(){
		context.startActivity(new Intent(context , QrCaptureActivity.class));
	}

	/**
	 * These setters use views assigned in initViews, so they must not run before inflation.
	 */
	public void setLeftRedotVisibility(int visibility){
		leftRedotImageView.setVisibility(visibility);
	}

	public void setCenterTitleText(String text){
		centerTextView.setText(text);
	}

	/**
	 * The spacer and the bar get the same background, so the status area matches the bar.
	 */
	public void setTitleBackgroundResource(int resid){
		titleLayout.setBackgroundResource(resid);
		topTileTextView.setBackgroundResource(resid);
	}

	public void setTitleBackgroundColor(int color){
		titleLayout.setBackgroundColor(color);
		topTileTextView.setBackgroundColor(color);
	}

	/**
	 * The system does not call this on a view; the host must forward the result. It rechecks the
	 * permission rather than reading grantResults: granted opens the scanner, denied shows a
	 * toast. Other request codes are ignored.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 123456:
				int hashcheckPermission= ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
				if (hashcheckPermission==0){
					startQrCaptureActivity() ;
				}else{
					ToastHelper.makeText(context,R.string.string_1399);
				}
				break;
		}
	}
}
