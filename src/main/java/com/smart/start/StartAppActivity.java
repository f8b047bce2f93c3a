/*
 * Runs the start screen, which offers registration, account login and three third-party sign-ins
 * (QqLogin, SinaLogin and WebChat). Each third-party path ends in onThirdLoginSuccess, which calls
 * LoginHelper.thirdLogin with a type code: 1 for QqLogin, 2 for WxListener, 3 for SinaLogin.
 * LoginHelper's callbacks post message codes to handler on the main looper, and handler turns each
 * code into a toast or a navigation. The WebChat path is asynchronous: the actions returned by
 * addBroadCastAction deliver a token to onBroadCastReceive, and WXHelper then feeds WxListener.
 * When AuthValue reports auth state, success and back-press go through AuthHelper instead of
 * opening MainActivity.
 */
package com.smart.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.auth.AuthHelper;
import com.smart.auth.AuthValue;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.main.MainActivity;
import com.smart.third.QqLogin;
import com.smart.third.SinaLogin;
import com.smart.third.WXHelper;
import com.smart.third.WebChat;
import com.smart.util.ILog;
import com.smart.util.LoginHelper;
import com.smart.util.PermissionHelpler;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class StartAppActivity extends BaseAppCompactActivitiy{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_app_activity);
		initActivitys();
		// Registers this activity in ActivityStack under key 0; the register and login click cases
		// add it again under 101 when in auth state.
		ActivityStack.getInstance().add(0, this);
		// IwyProgress is a shared singleton, so a progress dialog left showing by an earlier
		// screen is cleared here.
		IwyProgress.getInstance().dismissProgress();
		PermissionHelpler.requestPermissions(this);
	}

	@Override
	protected void initListener() {
		// Every id here must exist in start_app_activity; otherwise findViewById returns null and
		// setOnClickListener throws.
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.login_layout);
		viewIdList.add(R.id.start_app_layout);
		viewIdList.add(R.id.webchat_imageview);
		viewIdList.add(R.id.qq_imageview);
		viewIdList.add(R.id.sina_imageview);
		viewIdList.add(R.id.webchat_login_text);
		for(Integer viewId: viewIdList){
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	/**
	 * The WebChat and QQ cases show progress right after starting login, while the Sina case shows
	 * it only in SinaLogin's onComplete.
	 */
	View.OnClickListener listener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.webchat_imageview:
				case R.id.webchat_login_text:
					WebChat.getInstance().login(context);
					IwyProgress.getInstance().showProgress(context, "");
					break;

				case R.id.qq_imageview: 
					qqLogin();
					IwyProgress.getInstance().showProgress(context, "");
					break;
				case R.id.sina_imageview:
					sinaLogin();		
					break;
				case R.id.start_app_layout:
					// Only in auth state is the activity also registered under key 101 before the
					// next screen opens.
					if(AuthValue.getInstance().isAuthState()){
						ActivityStack.getInstance().add(101,StartAppActivity.this);
					}
					startActivity(new Intent(context, RegisterStep1Activity.class));
					break;
					
				case R.id.login_layout:
					if(AuthValue.getInstance().isAuthState()){
						ActivityStack.getInstance().add(101,StartAppActivity.this);
					}				
					startActivity(new Intent(context, NewLoginActivity.class));
					break;

				default:
					break;
			}
		}
	};

	/**
	 * The openid-only success passes an empty nickname. Failure and cancel become handler codes 0
	 * and 1.
	 */
	private void qqLogin()
	{
		QqLogin.getInstance().login(this, new QqLogin.QqLoginListener()
		{
			@Override
			public void onLoginSuccess(String openid) { onThirdLoginSuccess(1, openid, "");}
			@Override
			public void onLoginSuccess(String openid,String nickName)  {onThirdLoginSuccess(1, openid, nickName);}
			@Override
			public void onLoginFail() { handler.sendEmptyMessage(0); }
			@Override
			public void onCancel() {handler.sendEmptyMessage(1);}
		});
	}
	
	/**
	 * Failure and cancel post codes 7 and 8, which handler maps to the same toast.
	 */
	private void sinaLogin()
	{	
		SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener()
		{
			@Override
			public void onComplete(String sinaUid, String sinaNickName) {
				IwyProgress.getInstance().showProgress(context, "");
				onThirdLoginSuccess(3, sinaUid, sinaNickName);
			}
			@Override
			public void onFailed() {handler.sendEmptyMessage(7);}
			@Override
			public void onCancel() {handler.sendEmptyMessage(8);}
		});
	}
	
	
	/**
	 * Because of runOnUiThread, this method can be called from a callback on any thread. Each
	 * LoginHelper outcome becomes a handler message, with newUser or resultCode boxed in msg.obj.
	 */
	private void onThirdLoginSuccess(int thirdType, String openId ,String thirdNickName){
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				IwyProgress.getInstance().showProgress(context);		
			}
		});
		LoginHelper.getInstance().thirdLogin(thirdType, openId, thirdNickName, new LoginHelper.LoginListener() {
			
			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(LOGIN_SUCCESS);
			}
			
			@Override
			public void onSuccess(int newUser, String userName) {
				handler.obtainMessage(LOGIN_SUCCESS_NEW_USER, newUser).sendToTarget();
			}
			
			@Override
			public void onFailed(int resultCode) {
				handler.obtainMessage(LOGIN_FAILED_ERROR_CODE, resultCode).sendToTarget();	
			}
			
			@Override
			public void onFailed() {
				handler.sendEmptyMessage(LOGIN_FAILED);
			}
			
			@Override
			public void onNetError() {
				handler.sendEmptyMessage(LOGIN_NET_ERROR);
			}
		});
		
	}
	
 
	/**
	 * Codes -10, -12, -15 and -18 share one message, and -30 has its own. Code 1 shows nothing,
	 * while 0 and every other value show string_1003. For example, -15 gives string_1007 and 42
	 * gives string_1003.
	 */
	private void hanlderErrorCode(int resultCode){
		switch (resultCode) {
		case -10:
		case -12:
		case -15:
		case -18:
			ToastHelper.makeText(context, context.getString(R.string.string_1007));
			break;
		case -30:
			ToastHelper.makeText(context, context.getString(R.string.string_1008));
			break;
		case 1:
			break;
		case 0:
			ToastHelper.makeText(context, context.getString(R.string.string_1003));
			break;
		default:
			ToastHelper.makeText(context, context.getString(R.string.string_1003));
			break;
		}
	}
	
	/**
	 * These what codes share one space with the literal codes 0, 1 and 7 to 10 that the
	 * third-party callbacks post, so a new code must not reuse any of them.
	 */
	private static final int LOGIN_SUCCESS = 6;
	private static final int LOGIN_SUCCESS_NEW_USER = 5;
	private static final int LOGIN_FAILED_ERROR_CODE = 4;
	private static final int LOGIN_FAILED = 3;
	private static final int LOGIN_NET_ERROR = 2;
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Progress is dismissed for every message, including unknown codes, before the switch
			// runs.
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what)
			{
				case 0:
					ToastHelper.makeText(context, context.getString(R.string.string_1000));
					ILog.e("QQ受权失败");
					break;
				case 1:
					ToastHelper.makeText(context, context.getString(R.string.string_1001));
					ILog.e("QQ取消受权");
					break;
				case LOGIN_NET_ERROR:
					ToastHelper.makeText(context, context.getString(R.string.string_1002));
					break;
				case LOGIN_FAILED:
					ToastHelper.makeText(context, context.getString(R.string.string_1003));
					break;
				case 7:
					ToastHelper.makeText(context, context.getString(R.string.string_1004));
					break;
				case 8:
					ToastHelper.makeText(context, context.getString(R.string.string_1004));
					break;
				case 9:
					ToastHelper.makeText(context, context.getString(R.string.string_1005));
					break;
				case 10:
					ToastHelper.makeText(context, context.getString(R.string.string_1006));
					break;
					
				case LOGIN_FAILED_ERROR_CODE:
					// obj holds the boxed int from obtainMessage and is parsed back through its
					// string form.
					int resultCode = Integer.valueOf(msg.obj.toString());
					hanlderErrorCode(resultCode);
					break;
					
				// In auth state AuthHelper takes over whatever newUser is. Otherwise newUser 1
				// opens NewComfirmActivity and any other value opens MainActivity.
				case LOGIN_SUCCESS_NEW_USER:
					if(AuthValue.getInstance().isAuthState()){
						AuthHelper.onAuthSuccess(StartAppActivity.this);
					}else{
						int newUser = Integer.valueOf(msg.obj.toString());
						if(1 == newUser){
							startActivity(new Intent(context, NewComfirmActivity.class));
						}else{
							startActivity(new Intent(context, MainActivity.class));
						}
					}
					break;
					
				case LOGIN_SUCCESS:
					if(AuthValue.getInstance().isAuthState()){
						AuthHelper.onAuthSuccess(StartAppActivity.this);
					}else{
						startActivity(new Intent(context, MainActivity.class));			
					}

					break;
				case 9999998:
					ToastHelper.makeText(context, R.string.net_error);
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	public void onBackPressed() {
		// The default back behaviour runs first; the auth cancel is reported afterwards, and only
		// in auth state.
		super.onBackPressed();
		if(AuthValue.getInstance().isAuthState()){
			AuthHelper.onAuthCancel(StartAppActivity.this);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		IwyProgress.getInstance().dismissProgress();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		// Results are forwarded to QqLogin and SinaLogin so their login flows receive the result
		// of the screens they launched.
		QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected ArrayList<String> addBroadCastAction()
	{
		ArrayList<String> list = new ArrayList<String>();
		// These action strings must match exactly what the senders broadcast, because
		// onBroadCastReceive compares them with equals.
		list.add("LD_PBZN_wxLoginInvoke");
		list.add("LD_PBZN_weixinErrUserCancel");
		list.add("LD_PBZN_weixinErrAuthDenied");	
		return list;
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("LD_PBZN_wxLoginInvoke".equals(action))
		{
			// The token comes from the "value" extra and is passed to WXHelper to fetch the user's
			// openid and nickname.
			String token = intent.getStringExtra("value");
			WXHelper.getUserInfoFromWX(token, new WxListener());
		} else if ("LD_PBZN_weixinErrUserCancel".equals(action))
		{
			// Cancel and denial only dismiss progress and show no toast.
			IwyProgress.getInstance().dismissProgress();
		} else if ("LD_PBZN_weixinErrAuthDenied".equals(action))
		{
			IwyProgress.getInstance().dismissProgress();
		}
	}
	
	/**
	 * Success feeds onThirdLoginSuccess with type 2, and failure and cancel post codes 9 and 10.
	 */
	class WxListener extends WXHelper.WXListener
	{
		@Override
		public void onSuccessed(String openid, String nickname, String headimgurl)
		{
			onThirdLoginSuccess(2, openid, nickname);
		}

		@Override
		public void onFailed()
		{
			handler.sendEmptyMessage(9);
		}

		@Override
		public void onCanced()
		{
			handler.sendEmptyMessage(10);
		}
	}
}
