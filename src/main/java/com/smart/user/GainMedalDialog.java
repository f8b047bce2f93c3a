/*
 * Full-width dialog that announces a medal: it shows the medal's large image and popup text, then
 * scales its content in with an overshoot. Callers only need freshViews, which shows the dialog
 * first so that onCreate has inflated the layout and looked up the views it then fills. A tap on
 * the top-level layout dismisses the dialog.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.valnoria.paobuzhinan.R;
import com.smart.third.UniversalImageLoadTool;

/**
 * 获得勋章弹窗
 */
@SuppressLint("InflateParams")
public class GainMedalDialog extends Dialog {

	private Context context = null;
	
	private LinearLayout dialogLayout = null;
	private ImageView iconImageView = null;
	private TextView decribTextView = null;

	public GainMedalDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public GainMedalDialog(Context context,int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public GainMedalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The inflated view has no parent, so its width is forced to the screen width here instead
		// of coming from the layout's root attributes.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		View rootView = LayoutInflater.from(context).inflate(R.layout.gain_medal_dialog_view, null);
		setContentView(rootView, params);
		initViews();
		findViewById(R.id.top_level_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initViews() {
		iconImageView = (ImageView)findViewById(R.id.icon_imageview);
		decribTextView = (TextView)findViewById(R.id.describ_textview);
		dialogLayout = (LinearLayout)findViewById(R.id.dilog_layout);
	}
	
	/**
	 * set显示内容
	 * @param medal
	 */
	public void freshViews(Medal medal){
		// This call must come first. Dialog runs onCreate on its first show, and until then
		// iconImageView, decribTextView and dialogLayout are still null.
		show();
		/**
		 * 初始化图片
		 */
		UniversalImageLoadTool.disPlay(medal.getBig_image(), iconImageView, R.drawable.def_loading_circle_image);
		/**
		 * 弹窗文字
		 */
		decribTextView.setText(medal.getPopup_explain());
		/*
		 * 开始动画
		 */
		startAnimation();
	}
	
	/**
	 * 开启动画
	 */
	private void startAnimation(){
		// Seven keyframes are spread evenly over 1000 ms, about 167 ms apart. The layout grows
		// from nothing to full size, overshoots to 1.4 times, then settles back at 1.0.
		ObjectAnimator animator_X = ObjectAnimator.ofFloat(dialogLayout, "scaleX", 0.0F, 0.2F, 0.4F, 1.0F, 1.2F, 1.4F, 1.0F);
		ObjectAnimator animator_Y = ObjectAnimator.ofFloat(dialogLayout, "scaleY", 0.0F, 0.2F, 0.4F, 1.0F, 1.2F, 1.4F, 1.0F);
		animator_X.setDuration(1000);
		animator_Y.setDuration(1000);
		animator_X.start();
		animator_Y.start();
	}

	@Override
	public void show() {
		// Gravity is set on the window before the base show, so the dialog appears centred.
		getWindow().setGravity(Gravity.CENTER);
		super.show();
	}
	
}
