/*
 * Shows and edits the user's heart-rate settings: a custom-values switch, resting and maximum
 * heart rate, and five training zones derived from both. When custom mode is off, values start
 * from defaults (resting 70, maximum from HeartRateCalculateHelper.getMax); when it is on, they
 * start from the values stored in UserInfo. Tapping a value opens EditHrActivity, whose result is
 * written to the fields and to UserInfo, after which the zones are recomputed. The complete button
 * posts all three values to the server through NetHelper2. The reply comes back as handler message
 * 1 and, on success, is saved to UserInfo before the page closes.
 */
package com.smart.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 心率区间编辑页面
 *
 */
public class HrRangeEditActivity extends BaseActivitiy{
	
	private ImageView hrSetImageView = null;
	
	private CustomFontTextView quietHrTextView = null;
	private CustomFontTextView maxHrTextView = null;
	
	private CustomFontTextView hrLevel_1_TextView = null;
	private CustomFontTextView hrLevel_2_TextView = null;
	private CustomFontTextView hrLevel_3_TextView = null;
	private CustomFontTextView hrLevel_4_TextView = null;
	private CustomFontTextView hrLevel_5_TextView = null;
	
	/**
	 * 静息心率值
	 */
	private int quiet_hr = 0;
	/**
	 * Maximum heart rate in beats per minute. As with quiet_hr, a zero from UserInfo is replaced
	 * on load, here by HeartRateCalculateHelper.getMax, while quiet_hr falls back to 70.
	 */
	private int max_hr = 0;
	
	/**0为心率设置关闭，1为心率设置开启**/
	private int is_custom_hr = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hr_range_edit_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		super.getIntentData();
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setLeftBtnBackgroud(null);
		commonTitleView.setLeftBtnText(R.string.cancel);
		commonTitleView.setCenterTitleText(R.string.string_1090);
		commonTitleView.setRightBtnText(R.string.complete);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				onComplete();
			}
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void initViews() {
		hrSetImageView = (ImageView)findViewById(R.id.hr_set_btn);
		
		quietHrTextView = (CustomFontTextView)findViewById(R.id.quiet_hr_textview);
		maxHrTextView = (CustomFontTextView)findViewById(R.id.max_hr_textview);
		
		hrLevel_1_TextView = (CustomFontTextView)findViewById(R.id.hr_level_1_textview);
		hrLevel_2_TextView = (CustomFontTextView)findViewById(R.id.hr_level_2_textview);
		hrLevel_3_TextView = (CustomFontTextView)findViewById(R.id.hr_level_3_textview);
		hrLevel_4_TextView = (CustomFontTextView)findViewById(R.id.hr_level_4_textview);
		hrLevel_5_TextView = (CustomFontTextView)findViewById(R.id.hr_level_5_textview);
		
		hrSetImageView.setOnClickListener(listener);
		
		UserInfo userInfo = UserInfo.getUserInfo();
		is_custom_hr = userInfo.getIs_custom_hr();
		// With the switch off, stored values are ignored and the defaults are shown: resting 70
		// and the computed maximum.
		if(0 == is_custom_hr){
			quiet_hr = 70;
			max_hr = HeartRateCalculateHelper.getMax(userInfo);
		}else{
			quiet_hr = userInfo.getQuiet_hr();
			max_hr = userInfo.getMax_hr();
		}
		// Stored zeros mean nothing has been saved yet, so the same defaults apply as when custom
		// mode is off.
		quiet_hr = quiet_hr == 0 ? 70 : quiet_hr;
		if(max_hr == 0){
			max_hr = HeartRateCalculateHelper.getMax(userInfo);
		}
		quietHrTextView.setText(quiet_hr + " " + context.getString(R.string.times_per_minute));
		maxHrTextView.setText(max_hr + " " + context.getString(R.string.times_per_minute));
		freshEditableViews();
		freshHrLevels();
	}
	
	/**
	 * 刷新心率区间备注
	 */
	private void freshHrLevels(){
		double p5 = 0.5;
		double p6 = 0.6;
		double p7 = 0.7;
		double p8 = 0.8;
		double p9 = 0.9;
		// Each zone runs from one getGoalHr result to the next, using fractions 0.5 to 0.9 in
		// steps of 0.1. Zone 5 ends at max_hr itself instead of a value computed for 1.0.
		int p5_value = HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, p5);
		int p6_value = HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, p6);
		int p7_value = HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, p7);
		int p8_value = HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, p8);
		int p9_value = HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, p9);
		int p10_value = max_hr;
		hrLevel_1_TextView.setText(p5_value + "~" + p6_value + " " + context.getString(R.string.times_per_minute));
		hrLevel_2_TextView.setText(p6_value + "~" + p7_value + " " + context.getString(R.string.times_per_minute));
		hrLevel_3_TextView.setText(p7_value + "~" + p8_value + " " + context.getString(R.string.times_per_minute));
		hrLevel_4_TextView.setText(p8_value + "~" + p9_value + " " + context.getString(R.string.times_per_minute));
		hrLevel_5_TextView.setText(p9_value + "~" + p10_value + " " + context.getString(R.string.times_per_minute));
	}
	
	@Override
	protected void initListener() {
		// Only the two value rows get the shared listener here; the switch image already received
		// it in initViews.
		ArrayList<Integer> isList = new ArrayList<Integer>();
		isList.add(R.id.quiet_hr_layout);
		isList.add(R.id.max_hr_layout);
		for(Integer id : isList){
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hr_set_btn:
				onHrSetBtnOpen();
				break;
			case R.id.quiet_hr_layout:
				editQuietHr();
				break;
			case R.id.max_hr_layout:
				editMaxHr();
				break;
			}
		}
	};
	
	private void onHrSetBtnOpen(){
		// Turning custom mode off happens at once through message 0. Turning it on first asks for
		// confirmation: only the continue button posts message 0, while cancel leaves everything
		// unchanged.
		if(1 == is_custom_hr){
			handler.sendEmptyMessage(0);
		}else{
			/**
			 * 弹窗 保持原有设置关闭 或取消
			 */
			final CommonDialog dialog = new CommonDialog(context);
			dialog.show();
			dialog.setContent(getString(R.string.string_1202));
			dialog.setLeftBtnText(getString(R.string.continue_uppercase));
			dialog.setRightBtnText(getString(R.string.cancel));
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					handler.sendEmptyMessage(0);
				}
			});
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * 确认心率设置关闭或开启
	 */
	private void onContinueEdit(){
		// The flag flips before the views refresh, so the switch image and arrows show the new
		// state. The values are then reloaded exactly as initViews does for that state.
		is_custom_hr = is_custom_hr == 0 ? 1 : 0;
		freshEditableViews();
		if(is_custom_hr == 0){
			UserInfo userInfo = UserInfo.getUserInfo();
			quiet_hr = 70;
			max_hr = HeartRateCalculateHelper.getMax(userInfo);
			quietHrTextView.setText(quiet_hr + " " + context.getString(R.string.times_per_minute));
			maxHrTextView.setText(max_hr + " " + context.getString(R.string.times_per_minute));
			freshHrLevels();
		}else{
			UserInfo userInfo = UserInfo.getUserInfo();
			quiet_hr = userInfo.getQuiet_hr();
			max_hr = userInfo.getMax_hr();
			quiet_hr = quiet_hr == 0 ? 70 : quiet_hr;
			if(max_hr == 0){
				max_hr = HeartRateCalculateHelper.getMax(userInfo);
			}
			quietHrTextView.setText(quiet_hr + " " + context.getString(R.string.times_per_minute));
			maxHrTextView.setText(max_hr + " " + context.getString(R.string.times_per_minute));
			freshHrLevels();
		}
	}
	
	private void freshEditableViews(){
		// The arrows on both values appear only in custom mode, matching editQuietHr and
		// editMaxHr, which ignore taps otherwise.
		hrSetImageView.setImageResource(is_custom_hr == 0 ? R.drawable.switch_off : R.drawable.switch_on);
		showCompoundDrawable(quietHrTextView, R.drawable.right_arrow_selector, 1 == is_custom_hr);
		showCompoundDrawable(maxHrTextView, R.drawable.right_arrow_selector, 1 == is_custom_hr);
	}
	
	private void showCompoundDrawable(CustomFontTextView textView, int resid, boolean showDrawable){
		Drawable drawable = null;
		if(showDrawable){
			drawable =getResources().getDrawable(resid);  
			// A drawable without bounds has zero size in setCompoundDrawables, so the bounds are
			// set to its minimum size. Passing null instead removes the arrow.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		textView.setCompoundDrawables(null, null, drawable, null);
	}
	
	/**
	 * 编辑安静心率
	 */
	private void editQuietHr(){
		if(is_custom_hr != 0){
			// Mode 1 tells EditHrActivity to edit resting heart rate. editMaxHr passes 2, which
			// that page treats as maximum because it only tests for 1.
			toEditHrPage(1, quiet_hr);
		}
	}
	
	/**
	 * 编辑最大心率
	 */
	private void editMaxHr(){
		if(is_custom_hr != 0){
			toEditHrPage(2, max_hr);
		}
	}
	
	/**
	 * 跳转到修改心率页面
	 */
	private void toEditHrPage(int isMinHr, int hr){
		Intent intent = new Intent(context, EditHrActivity.class);
		intent.putExtra("isMinHr", isMinHr);
		intent.putExtra("hr", hr);
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100, the code EditHrActivity sets on save, is handled, and requestCode
		// is not checked.
		switch (resultCode) {
		case 100:
			if(data != null){
				int isMinHr = data.getIntExtra("isMinHr", 0);
				int hr = data.getIntExtra("hr", 0);
				if(isMinHr == 1){
					quiet_hr = hr;
					quietHrTextView.setText(quiet_hr + " " +getString (R.string.times_per_minute));
					// The edited value and the current switch state are saved to UserInfo right
					// away, before complete is pressed, so they persist even if the server update
					// is never sent.
					UserInfo.update(new String[]{"is_custom_hr","quiet_hr"}, new Object[]{is_custom_hr,quiet_hr});
				}else{
					max_hr = hr;
					maxHrTextView.setText(max_hr + " " +getString (R.string.times_per_minute));
					UserInfo.update(new String[]{"is_custom_hr","max_hr"}, new Object[]{is_custom_hr,max_hr});
				}
				freshHrLevels();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 编辑完成
	 */
	private void onComplete(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("is_custom_hr", String.valueOf(is_custom_hr));
		params.put("quiet_hr", String.valueOf(quiet_hr));
		params.put("max_hr", String.valueOf(max_hr));
		// Message code 1 routes the server reply to parseUpdateUserInfoResult through the handler
		// below.
		NetHelper2.getInstance().sendRequest(context,params, handler, 1, Constant.UPDATE_USER_INFOS);
	}
	
	/**
	 * 解析用户数据更新返回结果
	 * @param updateUserInfoResult
	 */
	private void parseUpdateUserInfoResult(String updateUserInfoResult){
		try {
			JSONObject jsonObject = new JSONObject(updateUserInfoResult);
			int resposeCode = jsonObject.getInt("responseCode");
			// Success requires responseCode 200 and result 1 or 0; all three values are then saved
			// locally and the page closes. Result -50 broadcasts token expiry without a toast. Any
			// other result, any other response code or a parse error shows the failure toast.
			if (200 == resposeCode) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
				case 0:
					ToastHelper.makeText(context, R.string.string_1204);
					UserInfo.update(new String[]{"is_custom_hr","quiet_hr", "max_hr"},
							new Object[]{is_custom_hr, quiet_hr, max_hr});
					onBackPressed();
					break;
				case -50:
					BroadcastUtil.sendBroadcast("LD_PBZN_tokenExpired");
					break;
				default:
					ToastHelper.makeText(context, R.string.string_1203);
					break;
				}
			} else {
				ToastHelper.makeText(context, R.string.string_1203);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, R.string.string_1203);
		}
	}
	
	/**
	 * Bound to the main looper, so both the network reply and the toggle request run on the UI
	 * thread. Message 0 flips custom mode, and message 1 carries the server reply in msg.obj.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText(context, getResources().getString(R.string.net_error));
				break;
			case 0:
				onContinueEdit();
				break;
			case 1:
				String updateUserInfoResult= String.valueOf(msg.obj);
				ILog.e("--updateUserInfoResult--: "+updateUserInfoResult);
				parseUpdateUserInfoResult(updateUserInfoResult);
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// The switch state is saved locally on every exit, including cancel. The heart-rate values
		// are saved only on edit results or a successful update.
		UserInfo.update(new String[]{"is_custom_hr"},
				new Object[]{is_custom_hr});
		super.onBackPressed();
	}
	
}
