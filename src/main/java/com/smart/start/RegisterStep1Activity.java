/*
 * First registration step: the user types a phone number and a verification code, may ask the
 * server to send a code, and then hands both to RegisterStep2Activity. Text watchers recompute two
 * flags, isTelRight and isVCodeRight; the get-code button follows the phone flag alone, and the
 * next button needs both. Asking for a code starts a ScheduleRun countdown whose ticks post
 * message 1 to the handler. The server reply arrives on the same handler as GET_VCODE, and a
 * failed reply cancels the countdown and restores the button.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.auth.AuthValue;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.sport.ScheduleRun;
import com.smart.util.CommonUtil;
import com.smart.util.NetHelper2;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.NetStatus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册第一步
 */
public class RegisterStep1Activity extends BaseActivitiy {
	private CustomFontEditText telEditTextView = null;
	private CustomFontEditText vCodeEditText = null;
	private CustomFontTextView getVCodeTextView = null;
	private CustomFontTextView setPwdTextView = null;
	private ImageView telClearImageView = null;
	private ImageView vCodeClearImageView = null;
	/**
	 * Both flags are refreshed on every text change and combined by freshPwdTextViewEnabledState.
	 */
	private boolean isTelRight = false;
	private boolean isVCodeRight = false;
	/**
	 * The countdown length in ticks, shown on the button as seconds remaining.
	 */
	private static final int MAX_COUNTER_TIME = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_step1_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(0, this);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setTitleBackgroundColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
		commonTitleView.setDividerLineVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.heise_back_arrow_icon) ;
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
 
		setPwdTextView = (CustomFontTextView) findViewById(R.id.set_pwd_textView);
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
		setPwdTextView.setOnClickListener(onClickListener);
	}

	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int id = v.getId();
			switch (id) {
			case R.id.tel_edittext:
				telClearImageView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
				telClearImageView.setEnabled(hasFocus);
				break;
			case R.id.vcode_edittext:
				vCodeClearImageView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
				vCodeClearImageView.setEnabled(hasFocus);
				break;
			default:
				break;
			}
		}
	};

	private void onTelTextChg(String tel) {
		// Spaces are stripped before validation, just as when the number is sent, so formatting in
		// the field does not affect the check.
		isTelRight = CheckHelper.isRightFomatPhone(CommonUtil.trimSpace(tel));
		setGetVCodeTextViewEnabled(isTelRight);
		freshPwdTextViewEnabledState();
	}

	private void onVcodeTextChg(String vcode) {
		// Only the length is checked: "123" fails and "1234" passes, with no upper limit and no
		// digit test.
		isVCodeRight = !TextUtils.isEmpty(vcode) && vcode.length() >= 4;
		freshPwdTextViewEnabledState();
	}

	private void freshPwdTextViewEnabledState() {
		setPwdTextViewEnabled((isTelRight && isVCodeRight));
	}

	private void setGetVCodeTextViewEnabled(boolean enabled) {
		getVCodeTextView.setEnabled(enabled);
		getVCodeTextView.setClickable(enabled);

		// Enabled state is also shown by colour: c62 when active, c64 when not.
		getVCodeTextView.setTextColor(enabled ? context.getResources().getColor(R.color.c62) : context.getResources()
				.getColor(R.color.c64));
	}

	private void setPwdTextViewEnabled(boolean enabled) {
		setPwdTextView.setEnabled(enabled);
		setPwdTextView.setClickable(enabled);
		setPwdTextView.setBackgroundResource(enabled ? R.drawable.c1_c16_corner_retangle_selector
				: R.drawable.c65_disabled_corner_retangle_selector);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tel_clear_imageview:
				telEditTextView.setText("");
				break;
			case R.id.vcode_clear_imageview:
				vCodeEditText.setText("");
				break;
			case R.id.get_verify_code_textview:
				getVCode();
				break;
			case R.id.set_pwd_textView:

				// This screen is recorded in ActivityStack under key 101 only while AuthValue
				// reports auth state.
				if (AuthValue.getInstance().isAuthState()) {
					ActivityStack.getInstance().add(101, RegisterStep1Activity.this);
				}
				Intent intent = new Intent(context, RegisterStep2Activity.class);
				intent.putExtra("tel", CommonUtil.trimSpace(telEditTextView.getText().toString()));
				// Unlike the phone number, the code is passed on exactly as typed, without
				// trimming.
				intent.putExtra("vcode", vCodeEditText.getText().toString());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	ITextChangedListener telTextChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onTelTextChg(s.toString());
		}

		// Trimmed lengths captured on either side of an edit decide whether the number is
		// reformatted.
		private int beforeLength = 0;
		private int afterLength = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			beforeLength = telEditTextView.getText().toString().trim().length();
		}

		// Reformat the phone number whenever its trimmed length changes
		@Override
		public void afterTextChanged(Editable s) {
			afterLength = telEditTextView.getText().toString().trim().length();
			// Reformatting is skipped when an edit leaves the trimmed length unchanged; after
			// setText the cursor is moved to the end of the reformatted text.
			if (afterLength != beforeLength) {
				telEditTextView.setText(CommonUtil.telTextFormat(telEditTextView.getText().toString().trim()));
				telEditTextView.setSelection(telEditTextView.getText().toString().length());
			}
		}
	};

	ITextChangedListener vCodeTextChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onVcodeTextChg(s.toString());
		}
	};

	public void onServiceItemClick(View view) {
		new AgreementDialog(context).freshView(1);
	}

	private int counter = 0;
	private ScheduleRun scheduleRun = null;// 计时器

	private void startTimer() {
		// Any running timer is stopped first, so only one ScheduleRun ever posts ticks.
		stopTimer();
		counter = 0;
		scheduleRun = new ScheduleRun(1);
		scheduleRun.setScheduleRunListener(new ScheduleListener());
	}

	class ScheduleListener extends ScheduleRun.ScheduleRunListener {
		@Override
		public void onTimeFlip() {
			// Each tick advances counter, and the handler turns it into the remaining seconds.
			counter++;
			handler.sendEmptyMessage(1);
		}
	}

	private void stopTimer() {
		counter = 0;
		if (scheduleRun != null) {
			scheduleRun.stop();
			scheduleRun = null;
		}
	}

	private static final int GET_VCODE = 0;
	/**
	 * The handler is built while the activity is created, so it binds to the main looper and may
	 * update views.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case GET_VCODE:
				String parseGetVCode = String.valueOf(msg.obj);
				parseGetVCode(parseGetVCode);
				break;
			default:

				break;
			}
			// The second switch runs after the first, so tick messages (1) and server replies
			// (GET_VCODE, 0) are told apart by their what codes.
			switch (msg.what) {
			case 1:

				// For example, counter 15 gives 45 and shows "45 s"; counter 60 gives 0, which
				// stops the timer, re-enables the button only if the phone is still valid, and
				// shows re_get.
				int flipTime = MAX_COUNTER_TIME - counter;
				if (flipTime <= 0) {
					stopTimer();
					setGetVCodeTextViewEnabled(isTelRight);
					getVCodeTextView.setText(R.string.re_get);
				} else {
					setGetVCodeTextViewEnabled(false);
					getVCodeTextView.setText(flipTime + " s");
					// The active colour is put back after disabling, so the countdown text stays
					// readable while the button cannot be tapped.
					getVCodeTextView.setTextColor(context.getResources().getColor(R.color.c62));
				}
				break;
			}
		};
	};

	private void getVCode() {
		// Without a network connection nothing happens: no timer starts and no toast is shown.
		boolean isConnectionActive = NetStatus.checkNetWorkStatus(context);
		if (isConnectionActive) {
			// The countdown starts before the request is sent; the button is disabled at the first
			// tick.
			startTimer();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("telphone", CommonUtil.trimSpace(telEditTextView.getText().toString()));
			params.put("type", "1");
			NetHelper2.getInstance()
					.sendRequest(context, params, handler, GET_VCODE,
					new String[]{"https://api2.app-server.example/index.php/user/user/getVCode"});
		}

	}

	/**
	 * A result of 1 is success; -30 and -20 have their own toasts, and every other value gets the
	 * generic one. Any result other than 1, or an unparsable reply, resets the countdown through
	 * onResultError.
	 */
	private void parseGetVCode(String parseGetVCode) {
		try {
			JSONObject jsonObject = new JSONObject(parseGetVCode);
			int result = jsonObject.getInt("result");
			switch (result) {
			case 1:
				ToastHelper.makeText(context, R.string.string_1050);
				break;
			case -30:
				ToastHelper.makeText(context, R.string.string_10455);
				break;
			case -20:
				ToastHelper.makeText(context, R.string.string_1044); 
				break;
			default:
				ToastHelper.makeText(context, R.string.string_1051);
				break;
			}
			if (1 != result) {
				onResultError() ;
			}
		} catch (Exception e) {
			ToastHelper.makeText(context, R.string.string_1051);
			onResultError();
			e.printStackTrace();
		}
	}

	/**
	 * This also runs when the countdown ends normally, leaving the button enabled only if the
	 * phone is valid and labelled re_get.
	 */
	private void onResultError() {
		stopTimer();
		setGetVCodeTextViewEnabled(isTelRight);
		getVCodeTextView.setText(R.string.re_get);
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped before teardown so that no more ticks are posted to the handler
		// once the activity is destroyed.
		stopTimer();
		super.onDestroy();
	}
}
