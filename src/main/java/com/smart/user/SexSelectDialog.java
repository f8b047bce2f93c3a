/*
 * Lets the user pick a sex in a full-screen dialog. onCreate sets the layout and then binds the
 * title, the two check images and the row clicks, in that order. A tap on a row stores the value
 * (1 for the male row, 2 for the female row) and moves the check mark. It then posts message 0
 * with a 400 ms delay, and the handler reports the value to the listener and dismisses the dialog.
 * freshViews sets the starting value and check mark, so it needs initViews to have run.
 */
package com.smart.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;

import java.util.ArrayList;

public class SexSelectDialog extends BaseDialog{
	private ImageView maleGouImageView=null;
	private ImageView femaleGouImageView=null;
	/**
	 * Starts at 2, which is the female row, until freshViews or a tap changes it.
	 */
	private int sex=2;

	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.male_layout:
				sex=1;
				femaleGouImageView.setVisibility(View.GONE);
				maleGouImageView.setVisibility(View.VISIBLE);
				// The moved check mark stays visible for 400 ms before the result is reported and
				// the dialog closes.
				handler.sendEmptyMessageDelayed(0, 400);
				break;
			case R.id.female_layout:
				sex=2;
				maleGouImageView.setVisibility(View.GONE);
				femaleGouImageView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(0, 400);
				break;

			default:
				break;
			}
		}
	};
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The listener is optional, and the dialog is dismissed whether or not one is set.
				if(null!=sexSelectListener){
					sexSelectListener.onSexSelected(sex);
				}
				dismiss();
				break;

			default:
				break;
			}
		}
	};
	
	public SexSelectDialog(Context context) {
		// Only this constructor fixes the photo_dialog style. The other two pass the caller's
		// choices to the base class.
		super(context, R.style.photo_dialog);
	}
	
	public SexSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
	}
	
	public SexSelectDialog(Context context, int defStyle){
		super(context, defStyle);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_select_dialog);
		// These steps come after setContentView because each one looks up views in that layout.
		initTitle();
		initViews();
		initListeners();
	}
	

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView=(CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		// The right button is hidden, and the left button only dismisses the dialog without
		// reporting a value.
		commonTitleView.setCenterTitleText(R.string.gender);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				dismiss();
			}
		});
	}

	@Override
	protected void initViews() {
		maleGouImageView=(ImageView)findViewById(R.id.male_gou_imagevew);
		femaleGouImageView=(ImageView)findViewById(R.id.female_gou_imagevew);
	}

	@Override
	protected void initListeners() {
		// The same listener serves both rows and tells them apart by view id.
		ArrayList<Integer> idList=new ArrayList<Integer>();
		idList.add(R.id.male_layout);
		idList.add(R.id.female_layout);
		
		View view=null;
		for(Integer viewId:idList){
			view=(View)findViewById(viewId);
			view.setOnClickListener(listener);
		}
	}
	
	public void freshViews(int sex){
		this.sex=sex;
		// Any value other than 2 ticks the male row, so 0 or 1 both show male.
		femaleGouImageView.setVisibility(2==sex?View.VISIBLE:View.GONE);
		maleGouImageView.setVisibility(2!=sex?View.VISIBLE:View.GONE);
	}
	
	private SexSelectListener sexSelectListener=null;
	public void setSexSelectListener(SexSelectListener sexSelectListener) {
		this.sexSelectListener = sexSelectListener;
	}
	
	@Override
	public void show() {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.share_style);
		super.show();
		// Runs after super.show(), then stretches the window to the display's pixel width and
		// height.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		lp.width = d.widthPixels;
		lp.height = d.heightPixels;
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * A class with an empty default method, not an interface, so callers override only what they
	 * need.
	 */
	public static class SexSelectListener{
		public void onSexSelected(int sex){}
	}
}
