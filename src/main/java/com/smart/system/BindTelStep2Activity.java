/*
 * Step two of phone binding: the user sets a password. That password is sent to the server with
 * the phone number and code that step 1 passed in. Commit is enabled once the password has at
 * least 6 characters. On a bind reply with result 1, the screen updates the local user data,
 * requests fresh user info and closes both binding screens. The eye icon switches the password
 * field between masked and plain text.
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
import com.smart.user.UserNetHelper;
import com.smart.util.CommonUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 绑定手机步骤2:输入密码页面
 */
public class BindTelStep2Activity extends BaseAppCompactActivitiy {

	private CustomFontEditText pwdEditTextView = null;
	private ImageView pwdEyeImageView = null;
	private CustomFontTextView commitTextView = null;
	private boolean pwdVisible = false;
	private boolean isPwdRight = false;

	/**
	 * Extras written by BindTelStep1Activity. commit sends them unchanged, and tel is also stored
	 * locally after a successful bind.
	 */
	private String tel = null;
	private String vcode = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_bind_tel_step2 );
		initActivitys();
	}

	@Override
	protected void getIntentData() {
		tel = getIntent().getStringExtra("tel");
		vcode = getIntent().getStringExtra("vcode");
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView)findViewById( R.id.title_view );
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleText( R.string.string_1177 );
		titleView.setOnTitleClickListener( new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		} );
	}

	@Override
	protected void initViews() {
		pwdEditTextView = (CustomFontEditText)findViewById( R.id.pwd_edittext );
		pwdEyeImageView = (ImageView)findViewById( R.id.pwd_eye_imageview );
		commitTextView = (CustomFontTextView)findViewById( R.id.commit_textView );
	}

	@Override
	protected void initListener() {
		pwdEditTextView.addTextChangedListener( pwdTextChgListener );
		pwdEyeImageView.setOnClickListener( onClickListener );
		commitTextView.setOnClickListener( onClickListener );
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick( View v ) {
			switch( v.getId() ) {
			case R.id.commit_textView: //提交绑定手机
				commit();
				break;

			case R.id.pwd_eye_imageview:
				// Each tap flips pwdVisible and sets the matching icon and transformation.
				pwdVisible = !pwdVisible;
				pwdEyeImageView.setImageResource( pwdVisible? R.drawable.pwd_visible_icon : R.drawable.pwd_invisible_icon );
				pwdEditTextView.setTransformationMethod( pwdVisible? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance() );
				String pwd = pwdEditTextView.getText().toString();
				// Moves the cursor back to the end after the transformation changes. An empty
				// field is skipped.
				if( !TextUtils.isEmpty( pwd ) ) {
					pwdEditTextView.setSelection( pwd.length() );
				}
				break;
			}
		}
	};

	ITextChangedListener pwdTextChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged( CharSequence s , int start , int before , int count ) {
			onPwdTextChg( s.toString() );
		}
	};


	private void onPwdTextChg( String pwd ) {
		// For example, "12345" keeps commit disabled and "123456" enables it.
		isPwdRight = (!TextUtils.isEmpty( pwd ) && pwd.length() >= 6);
		freshLoginTextViewState();
	}

	private void freshLoginTextViewState() {
		setLoginTextViewEnabled( isPwdRight );
	}

	private void setLoginTextViewEnabled( boolean flag ) {
		commitTextView.setEnabled( flag );
		commitTextView.setClickable( flag );
		commitTextView.setBackgroundResource( flag? R.drawable.c1_c16_corner_retangle_selector : R.drawable.c65_disabled_corner_retangle_selector );
	}

	Handler handler = new Handler( Looper.myLooper() ) {

		@Override
		public void handleMessage( Message msg ) {
			// Every message here ends a request, so the dialog is always dismissed first.
			IwyProgress.getInstance().dismissProgress();
			switch( msg.what ) {
			case 0:
				String parseBindPhoneJsonResult = String.valueOf( msg.obj );
				ILog.e( "--parseBindPhoneJsonResult--: " + parseBindPhoneJsonResult );
				parseBindPhoneJsonResult( parseBindPhoneJsonResult );
				break;

			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText( context , R.string.net_error );
				break;

			default:
				break;
			}
		}
	};

	private void commit() {
		IwyProgress.getInstance().showProgress(context);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("vcode", vcode);
		params.put("phone", tel);
		params.put("password",pwdEditTextView.getText().toString());
		NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[]{"https://api.sample-run.example/index.php/user/user/bindingPhone"});
	}

	private void parseBindPhoneJsonResult( String str ) {
		try {
			JSONObject json = new JSONObject(str);
			int result = json.getInt("result");
			switch( result ) {
			case 1:
				ToastHelper.makeText(context, R.string.bind_success);
				// Removes the step 1 screen registered under key 100004, so onBackPressed below
				// leaves the binding flow entirely.
				ActivityStack.getInstance().clear(100004);
				// The local user record is updated before fresh info is requested.
				updateLocalUserInfo();
				//获取最新的用户信息
				UserNetHelper.getUserInfo(context);
				onBackPressed();
				break;

			case -30:
				ToastHelper.makeText( context , R.string.string_1439 );
				break;

			case -20:
				ToastHelper.makeText( context , R.string.string_1047 );
				break;
			// Any other result, or a body that fails to parse, reports bind_failed.
			default:
				ToastHelper.makeText(context,R.string.bind_failed);
				break;
			}
		} catch (Exception e) {
			ToastHelper.makeText(context,R.string.bind_failed);
			e.printStackTrace();
		}
	}

	//更新本地用户信息
	private void updateLocalUserInfo() {
		String[] keys = { "uid" , "phone"};
		Object[] new_values = { PrefUtil.getUid() , tel};
		// Writes the uid and the newly bound phone into the stored user record.
		UserInfo.update(keys, new_values);
		// The password just set is also saved in preferences under "loginPasswd".
		PrefUtil.instance().setPref("loginPasswd", pwdEditTextView.getText().toString());

	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard using the password field's window token before closing.
		CommonUtil.closeKeyBroad( context , pwdEditTextView.getWindowToken() );
		super.onBackPressed();
	}
}
