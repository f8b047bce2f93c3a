/*
 * Shows a full-screen popup for the medal passed in the intent extra "medal", with its big image
 * and popup explanation, and plays a pop-in scale animation on the content layout. The activity
 * finishes at once when the extra is missing.
 */
package com.smart.user;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.third.UniversalImageLoadTool;

/**
 *  获得勋章的界面
 */
public class MedalGainActivity extends BaseAppCompactActivitiy {

	/**
	 * 内容布局
	 */
	private LinearLayout dialogLayout = null;
	/**
	 * 勋章图片
	 */
	private ImageView iconImageView = null;
	/**
	 * 描述
	 */
	private TextView decribTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature comes before setContentView, as Android requires, and the
		// fullscreen flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gain_medal_dialog_view);
		initActivitys();
		initViews();
		// getIntentDatas runs after initViews because it writes into the views found there.
		getIntentDatas();
	}

	@Override
	public void initViews() {
		iconImageView = (ImageView)findViewById(R.id.icon_imageview);
		decribTextView = (TextView)findViewById(R.id.describ_textview);
		dialogLayout = (LinearLayout)findViewById(R.id.dilog_layout);
	}

	private void getIntentDatas(){
		Medal medal = getIntent().getParcelableExtra("medal");
	
		if(medal == null){
			finish();
		}else{
			UniversalImageLoadTool.disPlay(medal.getBig_image(), iconImageView, R.drawable.def_loading_circle_image);
			String chinese = medal.getPopup_explain();
			// A null explanation is shown as empty text.
			decribTextView.setText(chinese == null ? "":chinese);
			//动画效果
			startAnimation();
		}
	}
	/**
	 * 开始动画-->由小到大，快速弹出效果
	 */
	private void startAnimation(){	   
	    // The seven values are evenly spaced over the animation's progress, so the scale reaches
	    // 1.0 at the halfway point, peaks at 1.4 at five sixths and settles back to 1.0 at the
	    // end; the X and Y animators run separately but start together, so the layout grows evenly
	    // on both axes.
	    ObjectAnimator animX = ObjectAnimator.ofFloat(dialogLayout, "scaleX", 0.0f, 0.2f,0.4f,1.0f,1.2f,1.4f,1.0f);
	    ObjectAnimator animY = ObjectAnimator.ofFloat(dialogLayout, "scaleY", 0.0f, 0.2f,0.4f,1.0f,1.2f,1.4f,1.0f);
	    animX.setDuration(1000);
	    animY.setDuration(1000);
	    animX.start();
	    animY.start();
	}
}
