/*
 * Shows one medal in a dialog sized to the full display. onCreate inflates the layout with the
 * screen's pixel width and height, and initViews binds the image and text views. freshViews then
 * fills those views from a Medal, and every visibility, colour, image and text choice depends on
 * whether the status equals 2. freshViews uses the bound view fields, so the dialog's views must
 * exist before it is called.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;
import com.smart.third.ImageLoadListener;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.DateUtil;

/**
 * Needed because onCreate inflates the layout with a null parent.
 */
@SuppressLint("InflateParams")
public class MedalNewDialog extends BaseDialog{
	private ImageView bg_imageView=null;
	private ImageView icon_imageView=null;
	private CustomFontTextView time_textView=null;
	private CustomFontTextView name_textView=null;
	private CustomFontTextView condition_textView=null;
	private CustomFontTextView describ_textView=null;
	
	/**
	 * Always uses the lable_del_dialog style.
	 */
	public MedalNewDialog(Context context) {
		super(context, R.style.lable_del_dialog);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces the MATCH_PARENT/WRAP_CONTENT placeholders with the display's pixel size. On a
		// 1080x1920 screen, for example, the content gets 1080 by 1920.
		params.width=context.getResources().getDisplayMetrics().widthPixels;
		params.height=context.getResources().getDisplayMetrics().heightPixels;
		View view=LayoutInflater.from(context).inflate(R.layout.medal_new_dialog_view, null);
		setContentView(view, params);
		init();
	}
	@Override
	protected void init() {
		super.init();
	}
	@Override
	protected void initViews() {
		bg_imageView=(ImageView)findViewById(R.id.bg_imageview);
		icon_imageView=(ImageView)findViewById(R.id.icon_imageview);
		time_textView=(CustomFontTextView)findViewById(R.id.time_textView);
		name_textView=(CustomFontTextView)findViewById(R.id.name_textView);
		condition_textView=(CustomFontTextView)findViewById(R.id.condition_textView);
		describ_textView=(CustomFontTextView)findViewById(R.id.describ_textView);
	}
	@Override
	protected void initListeners() {
		super.initListeners();
	}
	
	public void freshViews(Medal medal){
		name_textView.setText(medal.getName());
		
		int medal_status=medal.getStatus();
		
		// The background is GONE when the status is not 2, so it frees its space. The time text is
		// only INVISIBLE, so it keeps its space in the layout.
		bg_imageView.setVisibility(2==medal_status?View.VISIBLE:View.GONE);
		time_textView.setVisibility(2==medal_status?View.VISIBLE:View.INVISIBLE);
		// The achieve time is formatted as yyyy-MM-dd and followed by two spaces and a fixed
		// suffix.
		if(2==medal_status)
			time_textView.setText(DateUtil.timestampFormat(medal.getAchieveTime(), "yyyy-MM-dd")+"  获得勋章");
		
		String condition_content=medal.getConditions();
		// TextUtils.isEmpty treats null and "" alike, so either hides the condition line.
		boolean condition_is_empty=TextUtils.isEmpty(condition_content);
		condition_textView.setVisibility(!condition_is_empty?View.VISIBLE:View.INVISIBLE);
		// Status 2 uses colour c101 and any other status uses c47. The description below follows
		// the same rule.
		condition_textView.setTextColor(2==medal_status?context.getResources().getColor(R.color.c101):context.getResources().getColor(R.color.c47));
		
		// Text is set only when there is a condition, so a hidden view may keep older text.
		if(!condition_is_empty)
			condition_textView.setText(new StringBuilder().append("「").append(condition_content).append("」"));
		
		describ_textView.setTextColor(2==medal_status?context.getResources().getColor(R.color.c101):context.getResources().getColor(R.color.c47));
		
		// Both branches load the big image with the same fallback drawable. With status 2 the
		// dialog shows the description, otherwise the popup explanation.
		if(2==medal_status){
			UniversalImageLoadTool.disPlay(medal.getBig_image(), icon_imageView, R.drawable.unlocked_medal_def_icon);
			describ_textView.setText(medal.getDescription());
		}
		else{
			UniversalImageLoadTool.disPlay(medal.getBig_image(), icon_imageView, R.drawable.unlocked_medal_def_icon,new ImageLoadListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
			});
			describ_textView.setText(medal.getPopup_explain());
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void show() {
		// Gravity and animation are set on the window before super.show() so they apply when it
		// first appears.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
