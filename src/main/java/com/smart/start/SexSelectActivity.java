/*
 * Asks the user for a sex during onboarding, then stores it locally, sends it to the server and
 * moves on to the age screen. Both icon clicks set DEFAULT_SEX before anything else, because
 * updateDb and updateUserInfo read that field when they are called. The server reply comes back on
 * the handler, but no step waits for it: the age screen opens right after the request is sent.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

public class SexSelectActivity extends BaseAppCompactActivitiy {

	/**
	 * 1 after a male click and 2 after a female click; it starts at 2, so onNextStepClick without
	 * a choice sends sex "2".
	 */
	private int DEFAULT_SEX = 2;
	
	private TextView maleImageView = null;
	private TextView femaleImageView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex_select_view);
		initActivitys();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setTitleBackgroundColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
		commonTitleView.setDividerLineVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.heise_back_arrow_icon);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		maleImageView = (TextView) findViewById(R.id.male_icon_imageview);
		femaleImageView = (TextView) findViewById(R.id.female_icon_imageview);
	}

	@Override
	protected void initListener() {
	}
	
	private void startAnim(){
		maleImageView.setVisibility(View.VISIBLE);
		femaleImageView.setVisibility(View.VISIBLE);
		int imageWidth2 = maleImageView.getWidth()/2;
		// Example: with a 120 px wide icon and dip2px(context, 50) returning 100, x = 60 + 100 =
		// 160, so the male icon moves to +160 and the female icon to -160.
		int x = imageWidth2 + DeviceInfo.dip2px(context, 50);
		int y = DeviceInfo.dip2px(context, 60);
		// Keyframes 1, 10, 30 ease the icon out before the long jump to x.
		final ObjectAnimator objectAnimator_male_x = ObjectAnimator.ofFloat(maleImageView, "translationX", 1, 10, 30, x);
		ObjectAnimator.ofFloat(maleImageView, "translationY", 1, -y);
		objectAnimator_male_x.setDuration(500);
		final ObjectAnimator objectAnimator_female_x = ObjectAnimator.ofFloat(femaleImageView, "translationX", 1, -10, -30, -x);
		ObjectAnimator.ofFloat(femaleImageView, "translationY", 1, -y);
		objectAnimator_female_x.setDuration(500);
		final AnimatorSet animatorSet = new AnimatorSet();
		// A duration set on the AnimatorSet applies to its child animators, so both run for 10 s
		// instead of the 500 ms set above.
		animatorSet.setDuration(10 * 1000);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.play(objectAnimator_male_x).with(objectAnimator_female_x);
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animator) {
				maleImageView.setVisibility(View.VISIBLE);
				femaleImageView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
			
			@Override
			public void onAnimationEnd(Animator animator) {
				// Plays each translation backwards, returning both icons to where they started.
				objectAnimator_male_x.reverse();
				objectAnimator_female_x.reverse();
			}
			
			@Override
			public void onAnimationCancel(Animator animator) {
			}
		});
	}
	
	public void onMaleIconClick(View view){
		DEFAULT_SEX = 1;
		// Order matters: the sex field is set first, then the animation, local save, server
		// request and page change all use it.
		startAnim();
		updateDb();
		updateUserInfo();
		getNextPage();
	}
	
	public void onFemaleIconClick(View view){
		DEFAULT_SEX = 2;
		startAnim();
		updateDb();
		updateUserInfo();
		getNextPage();
	}
	
	private void getNextPage(){
		startActivity(new Intent(context, InfoAgeActivity.class));
	}
	
	private void updateUserInfo(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("sex", String.valueOf(DEFAULT_SEX));
		// The code 1 is the message code the handler's case 1 reads back.
		NetHelper.getInstance().sendRequest(context, params, handler, 1, Constant.UPDATE_USER_INFOS);
	}
	
	/**
	 * Message 1 carries the update response. 9999998 shows the network error toast. Any message
	 * closes the progress that the next-step button opens.
	 */
	Handler handler = new Handler(Looper.myLooper()){
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			switch(msg.what){
			case 1:
				String parseUpdateSexJsonResult = String.valueOf(msg.obj);
				ILog.e("--parseUpdateSexJsonResult--: " + parseUpdateSexJsonResult);
				parseUpdateSexJsonResult(parseUpdateSexJsonResult);
				break;
			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText(context, R.string.net_error);
				break;
			}
		}
	};
	
	private void parseUpdateSexJsonResult(String parseUpdateSexJsonResult){
		try {
			JSONObject jsonObject = new JSONObject(parseUpdateSexJsonResult);
			// A missing result key throws and is only printed, so a malformed reply leaves no
			// visible trace.
			int result = jsonObject.getInt("result");
			switch (result) {
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateDb(){
		// keys and new_values are paired by index: uid goes with the stored uid and sex with the
		// chosen code.
		String[] keys = {"uid","sex"};
		Object[] new_values = {PrefUtil.getUid(),String.valueOf(DEFAULT_SEX)};
		UserInfo.update(keys, new_values);
	}
	
	public void onNextStepClick(View view){
		IwyProgress.getInstance().showProgress(context, "");
		updateUserInfo();
		getNextPage();
	}
	
	@Override
	protected void onRestart() {
		// Cancels the transition animation when the user comes back to this screen.
		overridePendingTransition(0, 0);
		super.onRestart();
	}
}
