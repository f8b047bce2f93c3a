/*
 * Lets a signed-in user remove a linked third-party login after confirming the account password.
 * The next-step button is enabled once the password field holds six or more characters. Pressing
 * it compares the entry with a locally stored password, or asks the server when none is stored. A
 * confirmed password leads to the unbinding request, and a successful reply clears the matching
 * third-party id in the local user record and closes the screen. Both requests reply to the shared
 * handler, which tells them apart by message what: 0 for unbind and 1 for the password check.
 */
package com.smart.system;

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
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.start.ITextChangedListener;
import com.smart.user.UserInfo;
import com.smart.util.CommonUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

public class UnbindThirdAccountActivity extends BaseAppCompactActivitiy {
	
	
	private CustomFontTextView telTextView = null;
	
	private CustomFontEditText pwdEditTextView = null;
	
	private ImageView pwdEyeImageView = null;
	
	private CustomFontTextView nextStepTextView = null;

	
	/**
	 * pwdVisible tracks whether the password is shown as plain text. isPwdRight only means the
	 * entry is long enough, not that it matches.
	 */
	private boolean pwdVisible = false;
	private boolean isPwdRight = false;
	
	private int unBindType = 0;   //1:QQ; 2:weixin; 3:weibo
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbind_third_account);
		initActivitys();
	}
	
	@Override
	protected void getIntentData() {
		unBindType = getIntent().getIntExtra("unBindType", 0);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.string_1376);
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
		
		freshViews();
	}
	
	private void freshViews() {
		String tel = UserInfo.getUserInfo().getPhone();
		telTextView.setText(CommonUtil.telFomatString(tel));
	}

	@Override
	protected void initListener() {
		pwdEditTextView.addTextChangedListener(pwdTextChgListener);
		
		pwdEyeImageView.setOnClickListener(onClickListener);
		nextStepTextView.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.pwd_eye_imageview:
					pwdVisible = !pwdVisible;
					pwdEyeImageView.setImageResource(pwdVisible ? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon);
					// Changing the transformation method moves the cursor, so the selection is put
					// back at the end of the text whenever there is any text.
					pwdEditTextView.setTransformationMethod(pwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
					String pwd = pwdEditTextView.getText().toString();
					if (!TextUtils.isEmpty(pwd)) {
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
	
	ITextChangedListener pwdTextChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onPwdTextChg(s.toString());
		}
	};
	
	private void onPwdTextChg(String pwd) {
		// Example: "12345" gives false and keeps the button disabled, while "123456" gives true.
		isPwdRight = !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
		freshLoginTextViewState();
	}
	
	private void freshLoginTextViewState() {
		setLoginTextViewEnabled(isPwdRight);
	} 
	
	/**
	 * 设置登录按钮状态
	 * @param enabled
	 */
	private void setLoginTextViewEnabled(boolean enabled) {
		// Turning off both enabled and clickable stops the button from reaching onNextStep, and
		// the background switches to the disabled drawable.
		nextStepTextView.setEnabled(enabled);
		nextStepTextView.setClickable(enabled);
		nextStepTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector : R.drawable.c65_disabled_corner_retangle_selector); 
	}
	
	
	/**
	 * 点击下一步，验证密码后解绑第三方账号
	 */
	private void onNextStep() {
		String newPwd = pwdEditTextView.getText().toString();
		// The saved login password decides the path. With none stored, the server checks the
		// entry; otherwise the entry must equal the stored text exactly, and a mismatch only shows
		// a toast.
		String oldPwd = PrefUtil.instance().getPref("loginPasswd");
		//请求网络验证
		if(TextUtils.isEmpty(oldPwd)) {
			checkPasswordRight();
		}else {
			//判断是否一样
			 if(newPwd.equals(oldPwd)) {
				unBindThirdAccount();
			 }else {
				 ToastHelper.makeText(context, R.string.string_1436);
			 }
		}
	}
	
	/*
	 * 参数：uid, telphone, password
	 * 返回：
	 * 1：成功
	 * 0：密码错误
	 */
	/**
	 * 判断服务端密码是否正确
	 */
	private void checkPasswordRight() {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("telphone", UserInfo.getUserInfo().getPhone());
		params.put("password", pwdEditTextView.getText().toString());
		// The reply arrives on the handler as what 1 and is parsed by parsecheckPasswordRightJson.
		NetHelper2.getInstance().sendRequest(context, params, handler, 1,
				new String[]{"https://api.running-app.example/index.php/user/user/checkPwd"});
	}
	
	private void parsecheckPasswordRightJson(String parsecheckPasswordRightJson ) {
		try {
			// A result of 1 goes on to unbinding and 0 means a wrong password. Any other value, or
			// JSON that fails to parse, shows a request-failed toast.
			int result = new JSONObject(parsecheckPasswordRightJson).getInt("result");
			switch (result) {
				case 0: 
					ToastHelper.makeText(context, R.string.phone_or_pwd_error);
					break;
				case 1:
					unBindThirdAccount();
					break;
				default: 
					ToastHelper.makeText(context, R.string.failed_request);
					break;
			}
		} catch (Exception e) {
			ToastHelper.makeText(context, R.string.failed_request);
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 解绑第三方账号
	 */
	private void unBindThirdAccount() {
		// The handler dismisses this progress dialog on whichever message comes back, including a
		// network error.
		IwyProgress.getInstance().showProgress(context);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("type", String.valueOf(unBindType));
		String thirdId = ""; 
		UserInfo userInfo = UserInfo.getUserInfo();
		// For a type other than 1, 2 or 3, the third id stays empty and is still sent.
		if(1 == unBindType) {
			thirdId = userInfo.getQqThirdId();
		} else if(2 == unBindType) {
			thirdId = userInfo.getWeixinThirdId();
		} else if(3 == unBindType) {
			thirdId = userInfo.getWeiboThirdId();
		} 
		params.put("thirdId", thirdId);
		
		NetHelper2.getInstance().sendRequest(context, params, handler, 0,
				new String[]{"http://api.running-app.example/index.php/user/user/unBinding"});
	}
	
	/**
	 * 解析解绑第三方账号返回结果
	 * @param unBindThirdAccountJsonResult
	 */
	private void parseUnBindThirdAccountJsonResult(String unBindThirdAccountJsonResult ) {
		try {
			// Only result 1 counts as success; -20, every other value and bad JSON all give the
			// same failure toast. On success the local record is cleared before onBackPressed
			// closes the screen.
			int result = new JSONObject(unBindThirdAccountJsonResult).getInt("result");
			switch (result) {
				case 1:
					ToastHelper.makeText(context, R.string.unbind_success);
					updateLocalUserInfo();
					onBackPressed();
					break;
				case -20://解绑失败
					ToastHelper.makeText(context, R.string.unbind_failed);
					break;
				default:
					ToastHelper.makeText(context, R.string.unbind_failed);
					break;
			}
		} catch (Exception e) {
			ToastHelper.makeText(context, R.string.unbind_failed);
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新本地用户信息
	 */
	private void updateLocalUserInfo() {
		String thirdKeyId = ""; 
		// The key names the user-record field that holds the id for the unbound platform. An
		// unknown type leaves it empty, and then nothing is updated.
		if(1 == unBindType) {  
			thirdKeyId = "qqThirdId";
		} else if(2 == unBindType) { 
			thirdKeyId = "weixinThirdId";
		} else if(3 == unBindType) {   
			thirdKeyId = "weiboThirdId";
		} 
		if(!TextUtils.isEmpty(thirdKeyId)) {
			String[] keys = {"uid", thirdKeyId};
			// The uid is written in the same update call, alongside the emptied id field.
			Object[] new_values = {PrefUtil.getUid(), ""};
			UserInfo.update(keys, new_values);
		}
	}
	
	/**
	 * The handler is built with the looper of the thread that creates the activity, so replies are
	 * handled there. It dismisses the progress dialog for every message first, and only then does
	 * what select the parser.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what) {
				case 0:
					String unBindThirdAccountJsonResult = String.valueOf(msg.obj);
					ILog.e("--unBindThirdAccountJsonResult--:: " + unBindThirdAccountJsonResult);
					parseUnBindThirdAccountJsonResult(unBindThirdAccountJsonResult);
					break;
				case 1:
					String parsecheckPasswordRightJson = String.valueOf(msg.obj);
					ILog.e("--parsecheckPasswordRightJson--:: " + parsecheckPasswordRightJson);
					parsecheckPasswordRightJson(parsecheckPasswordRightJson);
					break;
				case BaseHttpImp.NET_ERROR:
					ToastHelper.makeText(context, R.string.net_error);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// Hides the soft keyboard using the password field's window token before the normal back
		// handling. A successful unbind also leaves the screen through here.
		CommonUtil.closeKeyBroad(context, pwdEditTextView.getWindowToken());
		super.onBackPressed();
	}
}
