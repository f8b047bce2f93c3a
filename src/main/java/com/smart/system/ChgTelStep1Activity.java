/*
 * Asks the user to re-enter the stored login password before they can change their phone number.
 * It shows the current phone number in formatted form. A text watcher enables the next-step button
 * once the password field holds at least six characters. Tapping the button compares the input
 * with the saved "loginPasswd" preference and opens ChgTelStep2Activity on a match; otherwise it
 * shows an error toast. The screen registers itself in ActivityStack under key 100003, which
 * ChgTelStep2Activity clears after a successful binding.
 */
package com.smart.system;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.start.ITextChangedListener;
import com.smart.user.UserInfo;
import com.smart.util.CommonUtil;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

/**
 * 修改手机号码第一步
 *
 */

public class ChgTelStep1Activity extends BaseAppCompactActivitiy {

	private CustomFontTextView telTextView = null;
	private CustomFontEditText pwdEditTextView = null;
	private ImageView pwdEyeImageView = null;
	private CustomFontTextView nextStepTextView = null;
	
	/**
	 * Flipped on each eye-icon tap. True selects the plain-text transformation and the visible
	 * icon; false selects the masked ones.
	 */
	private boolean pwdVisible = false;
	/**
	 * True only when the typed password has at least six characters. It is the only input to the
	 * next-step button's enabled state.
	 */
	private boolean isPwdRight = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chg_tel_view);
		initActivitys();
		// Key 100003 is the same key that ChgTelStep2Activity clears after the new phone is bound,
		// so this screen is closed along with step 2.
		ActivityStack.getInstance().add(100003, this);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.string_1178);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		telTextView = (CustomFontTextView) findViewById(R.id.tel_textview);
		pwdEditTextView = (CustomFontEditText) findViewById(R.id.pwd_edittext);
		pwdEyeImageView = (ImageView) findViewById(R.id.pwd_eye_imageview);
		nextStepTextView = (CustomFontTextView) findViewById(R.id.next_step_textView);
		
		// Must run after telTextView is looked up above, because freshViews writes into it.
		freshViews();
	}
	
	/**
	 * 填充号码
	 */
	private void freshViews() {
		String tel = UserInfo.getUserInfo().getPhone();
		// Formatting is delegated to CommonUtil; the raw number comes from the cached UserInfo.
		telTextView.setText(CommonUtil.telFomatString(tel));
	}
	
	@Override
	protected void initListener() {
		// The button state changes only when the text changes, so until the first keystroke it
		// keeps whatever state the layout gives it.
		pwdEditTextView.addTextChangedListener(pwdTextChgListener);
		pwdEyeImageView.setOnClickListener(onClickListener);
		nextStepTextView.setOnClickListener(onClickListener);
	}
	
	/**
	 * 点击事件监听器
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pwd_eye_imageview:
				pwdVisible = !pwdVisible;
				
				// The icon and the transformation are both chosen from the same flag, so they
				// always switch together.
				pwdEyeImageView.setImageResource(pwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
				pwdEditTextView.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod
						.getInstance() : PasswordTransformationMethod
						.getInstance());
				
				// Re-places the cursor at the end of the text after the transformation is swapped,
				// so further typing appends. An empty field has no position to move to and is
				// skipped.
				String pwd = pwdEditTextView.getText().toString();
				if(!TextUtils.isEmpty(pwd)) {
					pwdEditTextView.setSelection(pwd.length());
				}
				break;
			case R.id.next_step_textView:
				onNextStep();
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 *密码文本框监听器
	 */
	ITextChangedListener pwdTextChgListener = new ITextChangedListener() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onPwdTextChg(s.toString());
		}
	};
	
	/**
	 * 密码文本框监听 
	 */
	private void onPwdTextChg(String pwd){
		// Example: "12345" has length 5, so the flag is false and the button is disabled; "123456"
		// makes it true.
		isPwdRight = !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
		
		freshLoginTextViewState();
	}
	
	/**
	 * 更新下一步按钮的状态
	 */
	private void freshLoginTextViewState(){
		setLoginTextViewEnabled(isPwdRight);
	}
	
	/**
	 * 设置下一步按钮的状态
	 * @param enabled
	 */
	private void setLoginTextViewEnabled(boolean enabled) {
		// Enabled, clickable and background are all set from one flag so the button's look matches
		// whether it reacts.
		nextStepTextView.setEnabled(enabled);
		nextStepTextView.setClickable(enabled);
		nextStepTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector : R.drawable.c65_disabled_corner_retangle_selector);
	}
	
	
	private void onNextStep(){
		String newPwd = pwdEditTextView.getText().toString();
		// The typed text is compared exactly, with case-sensitive equals, against the saved
		// preference. Only a match leads to step 2; any mismatch shows the error toast.
		String oldPwd = PrefUtil.instance().getPref("loginPasswd");
		
		if(newPwd.equals(oldPwd)){
			//密码正确，进行跳转
			startActivity(new Intent(context, ChgTelStep2Activity.class));
		}else{
			//密码错误
			ToastHelper.makeText(context, R.string.string_1436);
		}
	}
}
