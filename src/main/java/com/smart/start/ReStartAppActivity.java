/*
 * Offers a returning user a one-tap re-login with the third-party account type saved under the
 * "loginType" preference (1 runs the QQ login, 2 WeChat, 3 Sina), plus a link to the general start
 * screen. Every provider's success callback funnels into onThirdLoginSuccess, which passes the
 * provider id and nickname to LoginHelper. Each outcome, success or failure, is posted as a
 * numbered message to a main-looper Handler, which dismisses the progress indicator and then shows
 * a toast or opens the next screen. WeChat answers through broadcasts registered in
 * addBroadCastAction, and its token is exchanged for user info before rejoining the same path.
 */
package com.smart.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CustomFontTextView;
import com.smart.main.MainActivity;
import com.smart.third.QqLogin;
import com.smart.third.SinaLogin;
import com.smart.third.WXHelper;
import com.smart.third.WebChat;
import com.smart.util.LoginHelper;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ReStartAppActivity extends BaseActivitiy {

	/**
	 * The default 4 matches no branch in initViews or onStartApp, so with no saved type the tip
	 * keeps its layout text and tapping start does nothing.
	 */
	private int lstLoginType = 4 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.re_start_app_activity);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(0,this);
	}
	@Override
	protected void initViews() {
		CustomFontTextView tipTextView = (CustomFontTextView) findViewById(R.id.tip_textview) ;
		lstLoginType = PrefUtil.instance().getIntPref("loginType",4) ;
		String loginTypeTxt = null ;
	    if (1 == lstLoginType) {
	    	loginTypeTxt = context.getString(R.string.string_1016) ;
		}else if (3 == lstLoginType) {
			loginTypeTxt = context.getString(R.string.string_1017) ;
		}else if (2 == lstLoginType) {
			loginTypeTxt = context.getString(R.string.string_1018) ;
		}
		if (loginTypeTxt != null) {
			// string_1015 is used as a MessageFormat pattern whose placeholder receives the
			// provider name, so any apostrophes in that resource are read as quote marks.
			String txt = MessageFormat.format(context.getString(R.string.string_1015), loginTypeTxt) ;
			tipTextView.setText(txt) ;
			CustomFontTextView startTextView = (CustomFontTextView) findViewById(R.id.start_app_tv) ;
			startTextView.setText(loginTypeTxt+context.getString(R.string.string_1019)) ;
		}
	} 

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>() ;
		viewIdList.add(R.id.start_app_tv) ;
		viewIdList.add(R.id.others_login_layout) ; 
		for (Integer viewId : viewIdList) {
		      findViewById(viewId).setOnClickListener(listener);
		}
	}
	View.OnClickListener listener = new View.OnClickListener() {  
		@Override
		public void onClick(View v) {   
			switch (v.getId()) {
			case R.id.start_app_tv:
				onStartApp() ;
				break;
			case R.id.others_login_layout:
				startActivity(new Intent(context, StartAppActivity.class)) ;
				break;
			}
		} 
	}; 
	 
	/**
	 * Only WeChat shows the progress indicator at once, because its result returns later through a
	 * broadcast; Sina shows it only after authorising, and QQ never shows it here.
	 */
	private void onStartApp() {
		switch (lstLoginType) {
		case 1:
			qqLogin() ;
			break;
		case 2:
			WebChat.getInstance().login(context);
			IwyProgress.getInstance().showProgress(context, "");
			break;
		case 3:
			sinaLogin() ;
			break;
		}
	}
	
    private void qqLogin(){
    	QqLogin.getInstance().login(this, new QqLogin.QqLoginListener() {			
			@Override
			public void onLoginSuccess(String openid) {
				// QQ can report only an openid, so an empty nickname is passed on in that case.
				onThirdLoginSuccess(1, openid, "") ;
			}
			
			@Override
			public void onLoginSuccess(String openid, String nickName) {
				onThirdLoginSuccess(1, openid, nickName) ;
			}
			
			@Override
			public void onLoginFail() {
				// Failure and cancel become codes 0 and 1 so that their toasts are shown from the
				// main-looper handler.
				handler.sendEmptyMessage(0) ;
			}
			
			@Override
			public void onCancel() {
				handler.sendEmptyMessage(1) ;
			}
		});
    }
    private void sinaLogin(){
    	SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {  
			@Override
			public void onComplete(String sinaUid, String sinaNickName) {
				IwyProgress.getInstance().showProgress(context, "") ;
				onThirdLoginSuccess(3, sinaUid, sinaNickName) ;
			}			 
			@Override
			public void onFailed() {
				handler.sendEmptyMessage(7) ;
			}
			@Override
			public void onCancel() {
				handler.sendEmptyMessage(8) ;
			}
		});
    }
    
	/**
	 * thirdType is the same number that initViews and onStartApp use for the provider.
	 * LoginHelper's outcomes map to handler codes: 6 is plain success, 5 carries newUser, 2 is a
	 * network error, 3 is a generic failure and 4 carries an error code.
	 */
	private void onThirdLoginSuccess(int thirdType , final String openId , String thirdNickName) {
	      LoginHelper.getInstance().thirdLogin(thirdType, openId,thirdNickName, new LoginHelper.LoginListener() {
  			@Override
  			public void onSuccess() {
  				handler.sendEmptyMessage(6) ;
  			}		
  			
  			@Override
  			public void onSuccess(int newUser,String telphone) {
  				// newUser is boxed into msg.obj and parsed back from its string form in case 5,
  				// where 1 opens NewComfirmActivity and any other value opens MainActivity.
  				handler.obtainMessage(5, newUser).sendToTarget() ;
  			}
  			
  			@Override
  			public void onNetError() {
  				handler.sendEmptyMessage(2) ;
  			}
  			
  			@Override
  			public void onFailed() {
  				handler.sendEmptyMessage(3) ;
  			}
  			@Override
  			public void onFailed(int type) {
  				handler.obtainMessage(4, type).sendToTarget() ;
  			}
 
  		});
    }
	
	/**
	 * Error codes -15, -12, -18 and -10 share one toast, and -30 and 0 each have their own; any
	 * other code shows nothing.
	 */
	private void hanlderErrorCode(int errorCode){
  	  switch (errorCode) {
		case -15:
		case -12:
		case -18:
		case -10:
			ToastHelper.makeText(context,context.getString(R.string.string_1007)) ;
			break;
        case -30:
        	ToastHelper.makeText(context,context.getString(R.string.string_1008)) ;
        	break;
		case 0:
			ToastHelper.makeText(context,context.getString(R.string.string_1003)) ;
			break;
		}
   }
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);    
			// The indicator is dismissed for every message, including codes whose path never
			// showed it.
			IwyProgress.getInstance().dismissProgress();			
			switch (msg.what) {
			case 0:
				ToastHelper.makeText(context, R.string.string_1000) ;
				break;
			case 1:
				ToastHelper.makeText(context, R.string.string_1001) ;
				break;
			case 2:
				ToastHelper.makeText(context, R.string.string_1002) ;
				break;
			case 3:
				ToastHelper.makeText(context, R.string.string_1003) ;
				break;
			case 4:// 错误返回  
				// obj is the boxed int from onFailed(int); for example, Integer -30 becomes "-30"
				// and then -30.
				int errorCode = Integer.valueOf(msg.obj.toString()) ;
				hanlderErrorCode(errorCode) ;
				break;
			case 5:
				int newUser2 = Integer.valueOf(msg.obj.toString()) ;
				if (1 == newUser2) {
					startActivity(new Intent(context, NewComfirmActivity.class)) ;
				}else {
					startActivity(new Intent(context, MainActivity.class)) ;
				}
				break;
			case 6://登录成功
				startActivity(new Intent(context, MainActivity.class)) ;
				break; 
			case 7:
				ToastHelper.makeText(context,R.string.string_1004) ;
				break;
			case 8:
				ToastHelper.makeText(context,R.string.string_1004) ;
				break;
			case 9://微信授权失败
				ToastHelper.makeText(context,R.string.string_1005) ;
				break;
			case 10://微信授权取消
				ToastHelper.makeText(context,R.string.string_1006) ;
				break;
			}  

		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is forwarded to both the QQ and the Sina helpers, so whichever login was
		// started can pick up its callback.
		QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>() ;
		// These three actions are the ones onBroadCastReceive dispatches on, so the strings must
		// match in both places.
		list.add("LD_PBZN_wxLoginInvoke") ;
		list.add("LD_PBZN_weixinErrUserCancel") ;
		list.add("LD_PBZN_weixinErrAuthDenied") ; 
		return list;
	}

	/**
	 * Maps WXHelper's user-info lookup onto the shared path: success re-enters onThirdLoginSuccess
	 * as type 2, and failure and cancel post handler codes 9 and 10.
	 */
	class WxListener extends WXHelper.WXListener {
		@Override
		public void onSuccessed(String openid, String nickname, String headimgurl) {
			onThirdLoginSuccess(2, openid, nickname) ;
		}
		@Override
		public void onFailed() {
			handler.sendEmptyMessage(9) ;
		}
		@Override
		public void onCanced() {
			handler.sendEmptyMessage(10) ;
		}
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction() ;
		if ("LD_PBZN_wxLoginInvoke".equals(action)) {
			// The WeChat token arrives in the "value" extra and is exchanged for the openid and
			// nickname before login continues.
			String token = intent.getStringExtra("value") ;
			WXHelper.getUserInfoFromWX(token,new WxListener());
		}else if ("LD_PBZN_weixinErrUserCancel".equals(action)) {
			IwyProgress.getInstance().dismissProgress();   
			ToastHelper.makeText(context, context.getString(R.string.string_1009)) ;
		}else if ("LD_PBZN_weixinErrAuthDenied".equals(action)) {
			IwyProgress.getInstance().dismissProgress();   
			ToastHelper.makeText(context, context.getString(R.string.string_1010)) ;
		}
	}
}
