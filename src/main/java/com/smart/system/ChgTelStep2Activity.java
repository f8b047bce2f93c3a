/*
 * Collects a new phone number and an SMS verification code, then sends a binding request that
 * carries the uid, the code, the new phone, the saved password and the old phone. Text watchers
 * keep the isTelRight and isVCodeRight flags current; the phone flag alone gates the get-code
 * button, and both together gate the commit button. Requesting a code starts a ScheduleRun whose
 * ticks increment counter and post message 1, which drives a countdown label. Network replies
 * arrive on the same handler as message 0 (code request) and message 2 (binding). A successful
 * binding refreshes user info, updates the locally stored phone, clears step 1 from ActivityStack
 * and goes back.
 */
package com.smart.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.sport.ScheduleRun;
import com.smart.start.ITextChangedListener;
import com.smart.user.UserInfo;
import com.smart.user.UserNetHelper;
import com.smart.util.CommonUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.NetStatus;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改手机号码第二步
 *
 */
public class ChgTelStep2Activity extends BaseAppCompactActivitiy {

	/**
	 * Number of timer ticks before the get-code button becomes usable again; the label shows this
	 * value minus the ticks elapsed so far.
	 */
	private static final int MAX_COUNTER_TIME = 60;

	private CustomFontEditText telEditTextView = null;
	private CustomFontEditText vCodeEditText = null;
	private CustomFontTextView getVCodeTextView = null;
	private CustomFontTextView commitTextView = null;
	private ImageView telClearImageView = null;
	private ImageView vCodeClearImageView = null;

	/**
	 * Recomputed on every phone edit. It enables get-code on its own and commit together with
	 * isVCodeRight.
	 */
	private boolean isTelRight = false;
	private boolean isVCodeRight = false;

	/**
	 * Null when no countdown is running. counter holds the ticks since the last startTimer and is
	 * read by handler message 1.
	 */
	private ScheduleRun scheduleRun = null;
	private int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chg_tel_step2_view);
		initActivitys();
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
		telEditTextView = (CustomFontEditText) findViewById(R.id.tel_edittext);
		vCodeEditText = (CustomFontEditText) findViewById(R.id.vcode_edittext);
		getVCodeTextView = (CustomFontTextView) findViewById(R.id.get_verify_code_textview);
		commitTextView = (CustomFontTextView) findViewById(R.id.commit_textView);
		telClearImageView = (ImageView) findViewById(R.id.tel_clear_imageview);
		vCodeClearImageView = (ImageView) findViewById(R.id.vcode_clear_imageview);
	}

	@Override
	protected void initListener() {
		telEditTextView.addTextChangedListener(telTextChgListener);
		vCodeEditText.addTextChangedListener(vCodeTextChgListener);

		telEditTextView.setOnFocusChangeListener(focusChangeListener);
		vCodeEditText.setOnFocusChangeListener(focusChangeListener);

		telClearImageView.setOnClickListener(onClickListener);
		vCodeClearImageView.setOnClickListener(onClickListener);
		getVCodeTextView.setOnClickListener(onClickListener);
		commitTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Each clear icon is shown and enabled only while its own field has focus, so a hidden icon
	 * cannot receive clicks.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			switch (view.getId()) {
			case R.id.tel_edittext:
				telClearImageView.setVisibility(hasFocus ? View.VISIBLE
						: View.GONE);
				telClearImageView.setEnabled(hasFocus);
				break;
			case R.id.vcode_edittext:
				vCodeClearImageView.setVisibility(hasFocus ? View.VISIBLE
						: View.GONE);
				vCodeClearImageView.setEnabled(hasFocus);
				break;

			default:
				break;
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tel_clear_imageview:
				// Clearing goes through setText, so the text watchers fire and recompute the flags
				// and button states.
				telEditTextView.setText("");
				break;
			case R.id.vcode_clear_imageview:
				vCodeEditText.setText("");
				break;
			case R.id.get_verify_code_textview:
				getVCode();
				break;
			case R.id.commit_textView:
				commit();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Trimmed text lengths captured before and after each phone edit. Comparing them tells
	 * afterTextChanged whether the length really changed.
	 */
	private int beforeLength = 0;
	private int afterLength = 0;
	ITextChangedListener telTextChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			onTelTextChg(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			beforeLength = telEditTextView.getText().toString().trim().length();
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterLength = telEditTextView.getText().toString().trim().length();
			// The setText below re-enters these callbacks. Reformatting repeats only while the
			// length keeps changing, which stops the recursion once the formatted text is stable.
			if (afterLength != beforeLength) {
				telEditTextView.setText(CommonUtil.telTextFormat(telEditTextView
						.getText().toString().trim()));
				// Puts the cursor at the end because setText replaced the whole content.
				telEditTextView.setSelection(telEditTextView.getText()
						.toString().length());
			}
		}
	};

	ITextChangedListener vCodeTextChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			onVcodeTextChg(s.toString());
		}
	};

	/**
	 * 手机号码文本框改变监听
	 *
	 * @param tel
	 */
	private void onTelTextChg(String tel) {
		// Spaces are removed from the displayed text before the phone-number format check.
		isTelRight = CheckHelper.isRightFomatPhone(CommonUtil.trimSpace(tel));

		setGetVCodeTextViewEnabled(isTelRight);
		freshPwdTextViewEnabledState();
	}

	/**
	 * 验证码文本框文本改变监听
	 *
	 * @param vCode
	 */
	private void onVcodeTextChg(String vCode) {
		// Example: "123" gives false and "1234" gives true; commit additionally needs a valid
		// phone.
		isVCodeRight = !TextUtils.isEmpty(vCode) && vCode.length() >= 4;
		freshPwdTextViewEnabledState();
	}

	/**
	 * 更新提交按钮的状态
	 */
	private void freshPwdTextViewEnabledState() {
		setPwdTextViewEnabled(isTelRight && isVCodeRight);
	}

	/**
	 * 设置获取验证码按钮的状态
	 *
	 * @param enabled
	 */
	private void setGetVCodeTextViewEnabled(boolean enabled) {
		getVCodeTextView.setEnabled(enabled);
		getVCodeTextView.setClickable(enabled);
		// Colour c62 is used when enabled and c64 when disabled.
		getVCodeTextView.setTextColor(enabled ? context.getResources().getColor(R.color.c62) : context.getResources().getColor(R.color.c64));
	}

	/**
	 * 设置提交按钮的状态
	 *
	 * @param enabled
	 */
	private void setPwdTextViewEnabled(boolean enabled) {
		commitTextView.setEnabled(enabled);
		commitTextView.setClickable(enabled);
		commitTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector : R.drawable.c65_disabled_corner_retangle_selector);
	}

	/**
	 * 启动定时器
	 */
	private void startTimer() {
		// The counter restarts at zero, and a new ScheduleRun reports each tick through
		// ScheduleListener.
		counter = 0;
		scheduleRun = new ScheduleRun(1);
		scheduleRun.setScheduleRunListener(new ScheduleListener());
	}

	/**
	 * 停止timer
	 */
	private void stopTimer() {
		counter = 0;

		// Nulling the field lets stopTimer run more than once, as it does at the end of the
		// countdown and again in onDestroy.
		if (null != scheduleRun) {
			scheduleRun.stop();
			scheduleRun = null;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVCode() {
		// Without a network nothing happens: no progress dialog, no countdown, no request.
		if (NetStatus.checkNetWorkStatus(context)) {
			IwyProgress.getInstance().showProgress(context);
			// 开启定时器
			startTimer();

			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("telphone",
					CommonUtil.trimSpace(telEditTextView.getText().toString()));
			paramsMap.put("type", "1");

			// The reply is delivered to handler with what = 0.
			NetHelper2.getInstance().sendRequest(context, paramsMap, handler, 0,
					new String[]{"http://api.running-app.example/index.php/user/user/getVCode"});
		}
	}

	/**
	 * 执行定时任务
	 *
	 */
	class ScheduleListener extends ScheduleRun.ScheduleRunListener {

		@Override
		public void onTimeFlip() {
			// Each tick increments counter and posts message 1, so the label updates happen on the
			// handler's looper.
			counter++;
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * myLooper() is taken while the activity object is built, which binds this handler to the
	 * thread that constructs the activity.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Timer ticks skip the dismiss step, because a request may still be pending while the
			// countdown runs.
			if (msg.what != 1) {
				IwyProgress.getInstance().dismissProgress();
			}
			switch (msg.what) {
				case 0:
					String parseGetVCode = String.valueOf(msg.obj);
					parseGetVCode(parseGetVCode);
					break;
				case 1:
					// Example: after 45 ticks leftSeconds is 15 and the label reads "15 s". At
					// tick 60 it reaches 0, the timer stops, and the button is re-enabled only if
					// the current phone is still valid.
					int leftSeconds = MAX_COUNTER_TIME - counter;
					if (leftSeconds <= 0) {
						stopTimer();
						setGetVCodeTextViewEnabled(isTelRight);
						getVCodeTextView.setText(R.string.re_get);
					} else {
						setGetVCodeTextViewEnabled(false);
						getVCodeTextView.setText(leftSeconds + " s");
						// Resets the colour to c62 after setGetVCodeTextViewEnabled(false) set it
						// to c64, so the countdown text keeps the enabled colour while the button
						// stays disabled.
						getVCodeTextView.setTextColor(context.getResources().getColor(R.color.c62));
					}
					break;
			case 2:
				String parseBingPhoneJsonResult = String.valueOf(msg.obj);
				ILog.e("--parseBingPhoneJsonResult--:  " + parseBingPhoneJsonResult);
				parseBingPhoneJsonResult(parseBingPhoneJsonResult);
				break;
				case BaseHttpImp.NET_ERROR:
					ToastHelper.makeText(context,R.string.net_error);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 对获取验证码返回结果处理
	 *
	 * @param jsonString
	 */
	private void parseGetVCode(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			// A missing or non-integer "result" throws, and the catch shows the same generic toast
			// as an unknown code.
			int result = jsonObject.getInt("result");

			// Result 1 is success; -20 and -30 each have their own message; any other value gets
			// the generic one.
			switch (result) {
				case 1:
					ToastHelper.makeText(context, R.string.string_1050);
					break;
				case -20:
					ToastHelper.makeText(context, R.string.string_1044);
					break;
				case -30:
					ToastHelper.makeText(context, R.string.string_10455);
					break;
				default:
					ToastHelper.makeText(context, R.string.string_1051);
					break;
			}
		} catch (Exception e) {
			ToastHelper.makeText(context, R.string.string_1051);
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手机号码
	 */
	private void commit(){
		IwyProgress.getInstance().showProgress(context);

		HashMap<String, String> paramsMap = new HashMap<String,String>();
		paramsMap.put("uid", PrefUtil.getUid());
		paramsMap.put("vcode", vCodeEditText.getText().toString());
		paramsMap.put("phone", CommonUtil.trimSpace(telEditTextView.getText().toString()));
		// The password is read from the saved preference and the old phone from the cached
		// UserInfo, not from any field on this screen.
		paramsMap.put("password",PrefUtil.instance().getPref("loginPasswd"));
		paramsMap.put("oldPhone",UserInfo.getUserInfo().getPhone());

		// The reply is delivered to handler with what = 2.
		NetHelper2.getInstance().sendRequest(context, paramsMap, handler, 2,
				new String[]{"https://api.running-app.example/index.php/user/user/bindingPhone"});
	}

	/**
	 * 解析绑定手机号码的结果
	 * @param jsonString
	 */
	private void parseBingPhoneJsonResult(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			int responseCode = jsonObject.getInt("responseCode");

			// A responseCode other than 200 shows the failure toast without reading "result".
			if(200 != responseCode){
				ToastHelper.makeText(context, R.string.string_1440);
				return;
			}

			int result = jsonObject.getInt("result");

			switch (result) {
			case 1:
				ToastHelper.makeText(context, R.string.string_1438);

				//重新获取用户信息
				UserNetHelper.getUserInfo(context);

				//更新本地的用户信息
				updateLocalUserInfo();
				
				// Closes step 1, registered under the same key, so going back does not land on the
				// password screen.
				ActivityStack.getInstance().clear(100003);
				
				onBackPressed();
				
				break;
				
			case -30:
				ToastHelper.makeText(context, R.string.string_1439);
				break;
			case -20:
				ToastHelper.makeText(context, R.string.string_1047);
				break;
			default:
				ToastHelper.makeText(context, R.string.string_1440);
				break;
			}

		} catch (Exception e) {
			ToastHelper.makeText(context, R.string.string_1440);
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新本地手机号码
	 */
	private void updateLocalUserInfo(){
		// Parallel arrays: index 0 pairs "uid" with the stored uid, and index 1 pairs "phone" with
		// the entered number with spaces removed.
		String[] keys = {"uid","phone"};
		Object[] new_values = {PrefUtil.getUid(),CommonUtil.trimSpace(telEditTextView.getText().toString())};
		
		UserInfo.update(keys, new_values);
	}

	@Override
	public void onBackPressed() {
		//隐藏键盘
		CommonUtil.closeKeyBroad(context,vCodeEditText.getWindowToken());
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so no further ticks post message 1 after the activity is destroyed.
		stopTimer();
		
		super.onDestroy();
	}
}
