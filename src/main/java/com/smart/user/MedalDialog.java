/*
 * Pops up a centered dialog with one medal's name, status, condition, image and text. Its views
 * are looked up in onCreate, which runs on the first show(), so freshViews must be called after
 * show(). Status 2 counts as obtained and shows the achieve date, the big image and the medal's
 * description; any other status shows a big locked icon and the popup explanation.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.DateUtil;

/**勋章Dialog*/
@SuppressLint("InflateParams")
public class MedalDialog extends Dialog {
	
	private Context context = null;
	/**
	 * 勋章名称
	 */
	private CustomFontTextView nameTextView = null;
	/**
	 * 状态
	 */
	private CustomFontTextView statusTextView = null;
	/**
	 * 勋章图片
	 */
	private ImageView imageView = null;
	/**
	 * 条件
	 */
	private CustomFontTextView conditionTextView = null;
	/**
	 * 描述
	 */
	private CustomFontTextView describTextView = null;
	
	public MedalDialog(Context context) {
		super(context,R.style.lable_del_dialog);
		this.context = context;
	}
	
	public MedalDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}

	public MedalDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//宽度为屏幕宽度，高度自适应
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content width is set to the full screen width in pixels, while the height wraps the
		// content.
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		lp.width = widthPixels;
			   
		View view = LayoutInflater.from(context).inflate(R.layout.medal_dialog_view, null);
		setContentView(view,lp);
		// A touch outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews(){
		nameTextView = (CustomFontTextView)findViewById(R.id.name_textview);
		statusTextView = (CustomFontTextView)findViewById(R.id.status_textview);
		imageView = (ImageView)findViewById(R.id.imageview);
		conditionTextView = (CustomFontTextView)findViewById(R.id.condition_textview);
		describTextView = (CustomFontTextView)findViewById(R.id.describ_textview);
	}
	
	/**
	 * 刷新数据
	 */
	public void freshViews(Medal medal){
		nameTextView.setText(medal.getName());
		//状态
		int status = medal.getStatus();
		// Status 2 shows the achieve time formatted as yyyy-MM-dd followed by a space and
		// string_1207; any other status shows only string_1206.
		statusTextView.setText(2 != status ?context.getString(R.string.string_1206)
				:DateUtil.timestampFormat(medal.getAchieveTime(),"yyyy-MM-dd")+" "+context.getString(R.string.string_1207));
		
		//条件
		String condition = medal.getConditions();
		// An empty or null condition hides its row instead of showing blank text.
		if(TextUtils.isEmpty(condition)){
			conditionTextView.setVisibility(View.GONE);
		}else{
			conditionTextView.setVisibility(View.VISIBLE);
			conditionTextView.setText(condition);
		}
		
		if(2 != status){
			imageView.setImageResource(R.drawable.unlocked_medal_def_icon_big);
			describTextView.setText(medal.getPopup_explain());
		}else{
			// The big image loads with the small locked icon as placeholder, not the big one used
			// for medals that are not obtained.
			UniversalImageLoadTool.disPlay(medal.getBig_image(), imageView, R.drawable.unlocked_medal_def_icon);
			describTextView.setText(medal.getDescription());
		}
	}

	@Override
	public void show() {
		Window window = getWindow();
		//居中显示
		window.setGravity(Gravity.CENTER);
		// Gravity and animation are set on the window before super.show(), so they apply to this
		// showing.
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
	
	
	
}
