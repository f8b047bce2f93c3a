/*
 * Takes the password as the second step of registration, with the phone number and verification
 * code carried in from the launching Intent. Each password edit re-evaluates whether the register
 * button is enabled, and a click sends username, password and code through NetHelper2. The reply
 * returns on the handler, where parseRegisterJson checks responseCode and result and parseRegister
 * picks a toast or the next screen. On result 1 the user info is stored before navigation, so the
 * next screen sees the new account.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.auth.AuthHelper;
import com.smart.auth.AuthValue;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.data.DataOnLogined;
import com.smart.user.UserInfo;
import com.smart.util.CommonUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterStep2Activity extends BaseAppCompactActivitiy {
	
	private CustomFontEditText pwdEditText = null;
	private ImageView pweEyeImageView = null;
	private CustomFontTextView registerTextView = null;
	
	private String tel = null;
	private String vcode = null;
	
	/**
	 * Toggled by the eye icon; false means the field masks its text.
	 */
	private boolean pwdVisible = false;
	/**
	 * True only while the password has at least 6 characters; mirrored onto the register button.
	 */
	private boolean isPwdRigth = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step2_view);
		ActivityStack.getInstance().add(0, this);
		initActivitys();
	}
	
	@Override
	protected void getIntentData() {
		// Either extra is null when the caller did not put it, and is then sent as is in the
		// register request.
		tel = getIntent().getStringExtra("tel");
		vcode = getIntent().getStringExtra("vcode");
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
		pwdEditText = (CustomFontEditText) findViewById(R.id.pwd_edittext);
		pweEyeImageView = (ImageView) findViewById(R.id.pwd_eye_imageview);
		registerTextView = (CustomFontTextView) findViewById(R.id.register_textView);
	}

	@Override
	protected void initListener() {
		pweEyeImageView.setOnClickListener(onClickListener);
		registerTextView.setOnClickListener(onClickListener);
		pwdEditText.addTextChangedListener(pwdTextChgListener);
	}

	public void onServiceItemClick(View view){
		new AgreementDialog(context).freshView(1);
	}
	
	private void onPwdTextChg(String pwd){
		// The rule is length only: "abc12" (5 chars) disables the button, "abc123" enables it, and
		// an empty field counts as too short.
		isPwdRigth = !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
		freshRegisterTextViewState();
	}
	
	private void freshRegisterTextViewState(){
		// Disabling as well as swapping the background keeps the button from firing register()
		// with a short password.
		registerTextView.setEnabled(isPwdRigth);
		registerTextView.setClickable(isPwdRigth);
		registerTextView.setBackgroundResource(isPwdRigth ? R.drawable.c1_c16_corner_retangle_selector : R.drawable.c65_disabled_corner_retangle_selector);
	}
	
	private void register(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", CommonUtil.trimSpace(tel));
		params.put("password", pwdEditText.getText().toString());
		params.put("vcode", vcode);
		// The 0 passed here is the message code that the handler's case 0 reads back.
		NetHelper2.getInstance().sendRequest(context, params, handler, 0, Constant.RIGISTER_URLS);
	}
	
	/**
	 * Built with the looper of the thread creating the activity, so replies are handled on the UI
	 * thread where toasts and navigation are allowed.
	 */
	Handler handler = new Handler(Looper.myLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String parseRegisterJson = String.valueOf(msg.obj);
				parseRegisterJson(parseRegisterJson);
				// Logged after parsing, so the raw reply is logged even when parsing shows an
				// error toast.
				ILog.e("--parseRegisterJson--: " + parseRegisterJson);
				break;
			default:
				break;
			}
		}
	};
	
	private void parseRegisterJson(String parseRegisterJson){
		try {
			JSONObject jsonObject = new JSONObject(parseRegisterJson);
			// A missing or non-integer responseCode throws and lands in the catch, giving the same
			// toast as a non-200 reply.
			int responseCode = jsonObject.getInt("responseCode");
			if(200 == responseCode){
				// With a 200 reply but a null or absent result, no toast and no navigation happen.
				if(!jsonObject.isNull("result")){
					int resultCode = jsonObject.getInt("result");
					if(1 == resultCode){
						// Runs before parseRegister so the account data is in place before the
						// next activity starts.
						UserInfo.updateUserInfo(parseRegisterJson);
						DataOnLogined.getData();
					}
					parseRegister(resultCode);
				}
			}else{
				ToastHelper.makeText(context, R.string.string_1060);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.string_1060);
		}
	}
	
	private void parseRegister(int resultCode){
		// Maps the server result to feedback, e.g. {"responseCode":200,"result":-20} toasts
		// string_1044 and -30 toasts string_1047; any code not listed, like -99, falls to default
		// and toasts string_1060.
		switch (resultCode) {
		case -10:
			ToastHelper.makeText(context, R.string.string_1060);
			break;
			
		case -12:
			ToastHelper.makeText(context, R.string.string_1060);
			break;
			
		case -15:
			ToastHelper.makeText(context, R.string.string_1060);
			break;
			
		case -18:
			ToastHelper.makeText(context,R.string.string_1060);
			break;
			
		case -20:
			ToastHelper.makeText(context, R.string.string_1044);
			break;

		case -30:
			ToastHelper.makeText(context, R.string.string_1047);
			break;
			
		case -40:
			ToastHelper.makeText(context, R.string.string_10455);
			break;
			
		case 1:
			// When the auth flag is set, the activity stack is cleared and AuthHelper takes over;
			// otherwise NewComfirmActivity opens on top of this one.
			if(AuthValue.getInstance().isAuthState()){
				ActivityStack.getInstance().clear(101);
				AuthHelper.onAuthSuccess(this);
			}else{
				startActivity(new Intent(context, NewComfirmActivity.class));
			}
			break;

		case 0:
			ToastHelper.makeText(context, R.string.string_1060);
			break;
			
		default:
			ToastHelper.makeText(context, R.string.string_1060);
			break;
		}
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.pwd_eye_imageview:
				// Switches between plain text and masked dots, and the eye icon follows the same
				// flag.
				pwdVisible = !pwdVisible;
				pweEyeImageView.setImageResource(pwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
				pwdEditText.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
				String pwd = pwdEditText.getText().toString();
				// Puts the cursor back at the end after the transformation changes; skipped on
				// empty text, where there is nothing to move past.
				if (!TextUtils.isEmpty(pwd)) {
					pwdEditText.setSelection(pwd.length());
				}
				break;
				
			case R.id.register_textView:
				register();
				break;
			}
		}
		
	};
	
	ITextChangedListener pwdTextChgListener = new ITextChangedListener() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Every edit re-runs the length check, so the button state tracks the text as it is
			// typed or deleted.
			onPwdTextChg(s.toString());
		}
	};
}
