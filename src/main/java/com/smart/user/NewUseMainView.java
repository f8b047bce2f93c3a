/*
 * Builds the user main screen from a pull-to-zoom scroll view, with a header that zooms and a
 * score layout as its content. Scroll callbacks and QR scan results both reach a main-looper
 * Handler, so all UI changes run on the main thread. Messages 0 and 1 switch the floating title
 * between transparent and colour c19. Message 2 routes a scanned text: an "appId=" key goes to the
 * server, a link opens a web dialog, and anything else is shown as a toast. Message 3 and the
 * network error codes close the progress dialog opened for the server request.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.prinevo.sdk.util.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.pulltozoonview.PullToZoomScrollViewEx;
import com.smart.qr.QrCaptureListener;
import com.smart.sport.TopScoreLayoutView;
import com.smart.start.WebDialog;
import com.smart.util.ILog;
import com.smart.util.ListenerControl;
import com.smart.util.NetHelper2;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class NewUseMainView extends BaseRelativeLayout{
	private PullToZoomScrollViewEx scrollView=null;
	private UserMainViewTitle float_commonTitleView=null;
	
	/**
	 * Bound to the main looper, so scan and network callbacks from other threads can still touch
	 * views here.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This R is com.prinevo.sdk.util.R; app resources are written out with their full
				// package.
				float_commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 1:
				float_commonTitleView.setTitleBackgroundColor(getResources().getColor(com.valnoria.paobuzhinan.R.color.c19));
				break;
			case 2:
				// String.valueOf turns a null payload into the text "null" instead of throwing.
				String qr_result = String.valueOf(msg.obj);
				ILog.e("---二维码扫描结果-1--: " + qr_result);
				
				final String APP_ID="appId=";
				if(qr_result.contains(APP_ID)){
					// Keeps everything after the first "appId=". For example, "x?appId=abc&y=1"
					// yields "abc&y=1", and trailing parameters stay in the key.
					qr_result=qr_result.substring(qr_result.indexOf(APP_ID)+APP_ID.length());
					ILog.e("---二维码扫描结果-key--: " + qr_result);
					getScanQrResult(qr_result);
					// The progress dialog shown here stays up until message 3 or an error code
					// arrives.
					IwyProgress.getInstance().showProgress(context, com.valnoria.paobuzhinan.R.string.string_1331);
				}
				else if(qr_result.startsWith("http")){
					WebDialog webDialog=new WebDialog(context);
					webDialog.show();
					webDialog.setWebUrl(qr_result);
					webDialog.setWebTitle(context.getString(com.valnoria.paobuzhinan.R.string.string_1332));
				}
				else{
					// Text that is neither a key nor a link is shown to the user unchanged.
					ToastHelper.makeText(context, qr_result);
				}
				
				break;
			case 3:
				IwyProgress.getInstance().dismissProgress();
				// The server reply is only logged, and the user always sees the same fixed string.
				String qr_server_result = String.valueOf(msg.obj);
				ILog.e("---二维码扫描结果-2--: " + qr_server_result);
				
				ToastHelper.makeText(context, com.valnoria.paobuzhinan.R.string.string_1333);
				break;
			// Both error codes only close the progress dialog, so no spinner is left on screen
			// after a failed request.
			case BaseHttpImp.SERVER_ERROR:
			case BaseHttpImp.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				break;
			}
		}
	};
	
	public NewUseMainView(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater inflater=(LayoutInflater)LayoutInflater.from(context);
		inflater.inflate(com.valnoria.paobuzhinan.R.layout.new_user_main_view, this);
		
		scrollView=(PullToZoomScrollViewEx)findViewById(com.valnoria.paobuzhinan.R.id.new_user_main_scroll_view);
		scrollView.setOnScrollViewChangeListener(onScrollViewChangeListener);
		scrollView.setParallax(false);
		
		float_commonTitleView=(UserMainViewTitle)findViewById(com.valnoria.paobuzhinan.R.id.user_main_view_title);
		// Starts transparent to match the top-of-scroll state that message 0 restores.
		float_commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.transparent));
		
		int mScreenWidth = DeviceInfo.getScreenWith(context);  
		// The header is the screen width wide and 230 dp tall.
		LinearLayout.LayoutParams headerParams=new LinearLayout.LayoutParams(mScreenWidth, DeviceInfo.dip2px(context, 230.0F));  
		scrollView.setHeaderLayoutParams(headerParams);
		UserMainViewHeaderView headerView=new UserMainViewHeaderView(context);
		// The header gets the title view, so it can act on the same title this class recolours.
		headerView.setFloat_commonTitleView(float_commonTitleView);
		TopScoreLayoutView topScoreLayoutView=new TopScoreLayoutView(context);
		scrollView.setZoomView(headerView);  
		scrollView.setScrollContentView(topScoreLayoutView); 
		
		// Registers with the shared ListenerControl, so scans started elsewhere arrive in
		// onQrSuccess here.
		ListenerControl.getInstance().setQrCaptureListener(qrCaptureListener);
	}
	
	/**
	 * Sends the scanned key with type "run". The handler receives the reply as what=3, or as an
	 * error code.
	 */
	private void getScanQrResult(String key) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "run");
		params.put("key", key);
		NetHelper2.getInstance().sendRequest(context, params, handler, 3,
				new String[]{"http://api2.runapp.example/index.php/system/scan/ScanQRcode"});
	}
	/**
	 * Set while the title is coloured, so message 1 is sent once per departure from the top and
	 * not on every scroll event.
	 */
	private boolean bg_color_has_chged=false;
	PullToZoomScrollViewEx.OnScrollViewChangeListener onScrollViewChangeListener=new PullToZoomScrollViewEx.OnScrollViewChangeListener() {
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Trace: t=5 sends 1 and sets the flag, t=40 sends nothing, and t=0 clears the flag
			// and sends 0. Every event at t<=0 resends 0.
			if(t>0){
				if(!bg_color_has_chged){
					bg_color_has_chged=true;
					handler.sendEmptyMessage(1);
				}
			}
			else{
				bg_color_has_chged=false;
				handler.sendEmptyMessage(0);
			}
		}
	};
	
	QrCaptureListener qrCaptureListener=new QrCaptureListener() {
		
		@Override
		public void onQrSuccess(String text) {
			// Hands the text to the main thread as message 2 instead of touching views in the
			// callback.
			handler.obtainMessage(2, text).sendToTarget();
		}
	};

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		// The null check covers permission results that arrive before initViews has bound the
		// title.
		if(null!=float_commonTitleView)
			float_commonTitleView.onRequestPermissionsResult(requestCode, permissions,grantResults);
	} 
}
