/*
 * Step one of phone binding: the user enters a phone number and a verification code, then confirms
 * the code. Text listeners keep two flags, isTelRight and isVCodeRight. These flags decide when
 * the get-code and commit buttons are enabled. Tapping get-code sends a request and starts a
 * countdown, and each countdown tick arrives as message 1 on the handler. Tapping commit posts the
 * code for checking, and that reply arrives as message 2. Only a reply with responseCode 200 and
 * result 1 opens BindTelStep2Activity, which receives the number and code. onDestroy stops the
 * timer so no ticks arrive after the screen is gone.
 */
package com.smart.system;

import android.content.Intent;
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
 * 绑定手机Activity：获取验证码页面
 *
 */
public class BindTelStep1Activity extends BaseAppCompactActivitiy {

	private CustomFontEditText telEditTextView = null;
	private CustomFontEditText vCodeEditText = null;
	private CustomFontTextView getVCodeTextView = null;
	private CustomFontTextView commitTextView = null;
	private ImageView telClearImageView = null;
	private ImageView vCodeClearImageView = null;
	/**
	 * Validity flags written only by the text listeners. Commit is enabled only while both are
	 * true. isTelRight also decides whether get-code comes back enabled when the countdown ends.
	 */
	private boolean isTelRight = false;
	private boolean isVCodeRight = false;
	/**
	 * Countdown source. It is non-null only between startTimer and stopTimer, and stopTimer uses
	 * that to stop it only once.
	 */
	private ScheduleRun scheduleRun = null;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_bind_tel_step1 );
		initActivitys();
		// Registers this screen under key 100004, the same key step 2 clears after a successful
		// bind.
		ActivityStack.getInstance().add( 100004 , this );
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
		telEditTextView = (CustomFontEditText)findViewById( R.id.tel_edittext );
		vCodeEditText = (CustomFontEditText)findViewById( R.id.vcode_edittext );
		getVCodeTextView = (CustomFontTextView)findViewById( R.id.get_verify_code_textview );
		commitTextView = (CustomFontTextView)findViewById( R.id.commit_textView );
		telClearImageView = (ImageView)findViewById( R.id.tel_clear_imageview );
		vCodeClearImageView = (ImageView)findViewById( R.id.vcode_clear_imageview );
	}

	@Override
	protected void initListener() {
		telEditTextView.addTextChangedListener( telTextChgListener );
		vCodeEditText.addTextChangedListener( vCodeTextChgListener );
		telEditTextView.setOnFocusChangeListener( focusChangeListener );
		vCodeEditText.setOnFocusChangeListener( focusChangeListener );
		telClearImageView.setOnClickListener( onClickListener );
		vCodeClearImageView.setOnClickListener( onClickListener );
		getVCodeTextView.setOnClickListener( onClickListener );
		commitTextView.setOnClickListener( onClickListener );
	}

	/**
	 * Shows and enables each field's clear icon only while that field has focus, so a hidden icon
	 * cannot take clicks.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange( View v , boolean hasFocus ) {
			switch( v.getId() ) {
			case R.id.tel_edittext:
				telClearImageView.setVisibility( hasFocus? View.VISIBLE : View.GONE );
				telClearImageView.setEnabled( hasFocus );
				break;

			case R.id.vcode_edittext:
				vCodeClearImageView.setVisibility( hasFocus? View.VISIBLE : View.GONE );
				vCodeClearImageView.setEnabled( hasFocus );
				break;

			default:
				break;
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick( View v ) {
			switch( v.getId() ) {
			case R.id.tel_clear_imageview:
				telEditTextView.setText( "" );
				break;

			case R.id.vcode_clear_imageview:
				vCodeEditText.setText( "" );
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
	 * Trimmed length of the phone text before and after each edit. afterTextChanged compares them
	 * to decide whether to reformat.
	 */
	private int beforeLength = 0;
	private int afterLength = 0;

	ITextChangedListener telTextChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged( CharSequence s , int start , int before , int count ) {
			onTelTextChg( s.toString() );
		}

		@Override
		public void beforeTextChanged( CharSequence s , int start , int count , int after ) {
			beforeLength = telEditTextView.getText().toString().trim().length();
		}

		@Override
		public void afterTextChanged( Editable s ) {
			afterLength = telEditTextView.getText().toString().trim().length();
			if( afterLength != beforeLength ) {
				// Reformats only when the trimmed length changed. The setText here runs the
				// listener again, but the lengths then match, so it does not reformat endlessly.
				// The cursor is then moved to the end, because setText would otherwise leave it at
				// the start.
				telEditTextView.setText( CommonUtil.telTextFormat( telEditTextView.getText().toString().trim() ) );
				telEditTextView.setSelection( telEditTextView.getText().toString().length() );
			}
		}
	};

	ITextChangedListener vCodeTextChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged( CharSequence s , int start , int before , int count ) {
			onVcodeTextChg( s.toString() );
		}
	};

	private void onTelTextChg( String tel ) {
		// The number is validated after CommonUtil.trimSpace, which is the same form sent to the
		// server. Get-code follows this result on every edit.
		isTelRight = CheckHelper.isRightFomatPhone( CommonUtil.trimSpace( tel ) );
		setGetVCodeTextViewEnabled( isTelRight );
		freshPwdTextViewEnabledState();
	}

	private void onVcodeTextChg( String tel ) {
		// A code counts as complete at 4 or more characters. For example, "123" keeps commit
		// disabled and "1234" allows it if the phone is also valid.
		isVCodeRight = (!TextUtils.isEmpty( tel ) && tel.length() >= 4);
		freshPwdTextViewEnabledState();
	}

	private void freshPwdTextViewEnabledState() {
		setPwdTextViewEnabled( (isTelRight && isVCodeRight ) );
	}

	private void setGetVCodeTextViewEnabled( boolean flag ) {
		getVCodeTextView.setEnabled( flag );
		getVCodeTextView.setClickable( flag );
		// Colour c62 marks the enabled state and c64 the disabled one.
		getVCodeTextView.setTextColor( flag? context.getResources().getColor( R.color.c62 ) : context.getResources().getColor( R.color.c64 ) );
	}

	private void setPwdTextViewEnabled( boolean flag ) {
		commitTextView.setEnabled( flag );
		commitTextView.setClickable( flag );
		commitTextView.setBackgroundResource( flag? R.drawable.c1_c16_corner_retangle_selector : R.drawable.c65_disabled_corner_retangle_selector );
	}

	/**
	 * Countdown ticks seen since startTimer. The remaining time is MAX_COUNTER_TIME minus counter.
	 */
	private int counter = 0;
	private static final int MAX_COUNTER_TIME = 60;
	Handler handler = new Handler( Looper.myLooper() ) {

		@Override
		public void handleMessage( Message msg ) {
			// Countdown ticks must not dismiss the progress dialog. Every other message is the end
			// of a request or an error, so it closes the dialog.
			if( msg.what != 1 ) {
				IwyProgress.getInstance().dismissProgress();
			}
			switch( msg.what ) {
			case 0:
				String parseGetVCode = String.valueOf( msg.obj );
				parseGetVCode( parseGetVCode );
				break;

			case 1:
				// Worked example: after the first tick counter is 1, so "59 s" is shown. At the
				// 60th tick timeLeft is 0, so the timer stops and the button shows re_get. The
				// button is re-enabled only if the current number is still valid.
				int timeLeft = MAX_COUNTER_TIME - counter;
				if( timeLeft <= 0 ) {
					stopTimer();
					setGetVCodeTextViewEnabled( isTelRight );
					getVCodeTextView.setText( R.string.re_get );
				} else {
					setGetVCodeTextViewEnabled( false );
					getVCodeTextView.setText( timeLeft + " s" );
					// Overrides the c64 colour just set by the disabled state, so the countdown
					// text keeps colour c62.
					getVCodeTextView.setTextColor( context.getResources().getColor( R.color.c62 ) );
				}
				break;

			case 2:
				String parseBingPhoneJsonResult = String.valueOf( msg.obj );
				ILog.e( "--parseBingPhoneJsonResult--:  " + parseBingPhoneJsonResult );
				parseBingPhoneJsonResult( parseBingPhoneJsonResult );
				break;

			// Network failures of either request end here. The dialog is already dismissed, and
			// only a toast is shown.
			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText( context , R.string.net_error );
				break;

			default:
				break;
			}
		}
	};

	class ScheduleListener extends ScheduleRun.ScheduleRunListener {

		/**
		 * Each flip only counts and posts message 1, so all UI changes run through the handler on
		 * the looper that created it.
		 */
		@Override
		public void onTimeFlip() {
			counter++;
			handler.sendEmptyMessage( 1 );
		}
	}

	private void startTimer() {
		counter = 0;
		// A fresh ScheduleRun is made on every start, and counter is reset so the countdown always
		// begins at the full 60.
		scheduleRun = new ScheduleRun( 1 );
		scheduleRun.setScheduleRunListener( new ScheduleListener() );
	}

	private void stopTimer() {
		counter = 0;
		if( scheduleRun != null ) {
			scheduleRun.stop();
			scheduleRun = null;
		}
	}

	/**
	 * Does nothing when there is no network. The countdown starts when the request is sent, not
	 * when it succeeds. The reply comes back as message 0.
	 */
	private void getVCode() {
		if( NetStatus.checkNetWorkStatus(context) ) {
			IwyProgress.getInstance().showProgress(context);
			startTimer();
			HashMap<String , String> params = new HashMap<String , String>();
			params.put("telphone",CommonUtil.trimSpace(telEditTextView.getText().toString()));
			params.put("type", "1");
			NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[] {"http://api.sample-run.example/index.php/user/user/getVCode"});
		}
	}

	private void parseGetVCode( String str ) {
		try {
			JSONObject json = new JSONObject(str);
			int result = json.getInt("result");
			// Result 1, -20 and -30 each show their own toast. Any other result, or a body that is
			// not valid JSON, shows string_1051.
			switch( result ) {
			case 1:
				ToastHelper.makeText(context, R.string.string_1050);
				break;

			case -20:
				ToastHelper.makeText( context , R.string.string_1044 );
				break;

			case -30:
				ToastHelper.makeText( context , R.string.string_10455 );
				break;

			default:
				ToastHelper.makeText( context , R.string.string_1051 );
				break;
			}
		} catch( Exception e ) {
			ToastHelper.makeText( context , R.string.string_1051 );
			e.printStackTrace();
		}
	}

	/**
	 * Sends the stored uid, the code as typed and the phone with spaces removed. The reply comes
	 * back as message 2.
	 */
	private void commit() {
		IwyProgress.getInstance().showProgress(context);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("vcode", vCodeEditText.getText().toString());
		params.put("telphone",CommonUtil.trimSpace(telEditTextView.getText().toString()));
		NetHelper2.getInstance().sendRequest(context, params, handler, 2, new String[]{"http://api.sample-run.example/index.php/user/user/checkVCode"});
	}

	private void parseBingPhoneJsonResult( String str ) {
		try {
			JSONObject json = new JSONObject(str);
			int responseCode = json.getInt("responseCode");
			// Both conditions are required to proceed: responseCode 200 and result 1. Any other
			// value or a parse failure shows string_1047.
			if( 200 != responseCode ) {
				ToastHelper.makeText(context,R.string.string_1047);
			} else {
				int result = json.getInt("result");
				switch( result ) {
				case 1:
					Intent intent = new Intent(context, BindTelStep2Activity.class);
					// Step 2 sends this number and code unchanged in its bind request, so they
					// must match what was just checked here.
					intent.putExtra("tel", CommonUtil.trimSpace(telEditTextView.getText().toString()));
					intent.putExtra("vcode",vCodeEditText.getText().toString());
					startActivity(intent);
					break;

				default:
					ToastHelper.makeText(context,R.string.string_1047);
					break;
				}
			}
		} catch (Exception e) {
			ToastHelper.makeText(context,R.string.string_1047);
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard before leaving, using the code field's window token.
		CommonUtil.closeKeyBroad( context , vCodeEditText.getWindowToken() );
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stopping here prevents countdown ticks from posting to the handler after the screen is
		// destroyed.
		stopTimer();
		super.onDestroy();
	}
}
