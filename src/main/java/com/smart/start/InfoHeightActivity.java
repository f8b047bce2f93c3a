/*
 * Lets the user pick a height on a vertical wheel and submit it. The wheel listener posts each
 * selected value to handler, which stores it in DEFAULT_HEIGHT and shows it. The Next button sends
 * DEFAULT_HEIGHT to the server, and the reply comes back to the same handler as message 1. A
 * result of 1 updates the cached user record and opens the weight screen; any other result, or a
 * reply that cannot be parsed, shows a failure toast.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontDigitTextView;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.WheelView;
import com.smart.wheelview.adapter.HeightWheelView1Adapter;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择身高界面
 */
public class InfoHeightActivity extends BaseAppCompactActivitiy {

	/**
	 * 身高显示控件
	 */
	private CustomFontDigitTextView heightTextView = null;

	/**
	 * 性别图标显示
	 */
	private ImageView sexImageView = null;

	/**
	 * 默认身高
	 */
	private int DEFAULT_HEIGHT = 160;

	/**
	 * wheelview默认显示
	 */
	private int currentItem = 80;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing zero for both animations switches off the transition into this screen.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);

		// The layout must be set before initActivitys, because the view lookups in initTitle and
		// initViews depend on it.
		setContentView(R.layout.activity_info_height_view);

		initActivitys();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view); // 初始化头部
		// The title bar is shown with no right button, a transparent background, no divider and a
		// dark back arrow.
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setTitleBackgroundColor(context.getResources().getColor(
				com.prinevo.sdk.util.R.color.transparent));

		commonTitleView.setDividerLineVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.heise_back_arrow_icon);
		// The left title button behaves like the system back key.
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		heightTextView = (CustomFontDigitTextView) findViewById(R.id.height_fresh_textview);
		sexImageView = (ImageView) findViewById(R.id.sex_icon_imageview);

		int sex = UserInfo.getUserInfo().getSex();
		// A sex value of 1 shows the male icon; any other value shows the female icon.
		sexImageView.setImageResource(1 == sex ? R.drawable.male_big_icon
				: R.drawable.female_big_icon);

		WheelView wheelView = (WheelView) findViewById(R.id.wheelview);

		ArrayList<Integer> list = new ArrayList<Integer>();
		// Builds 121 heights from 240 down to 120, so index i holds 240 - i. currentItem 80
		// therefore selects 160, which matches DEFAULT_HEIGHT.
		for (int i = 240; i >= 120; i--) {
			list.add(i);
		}

		HeightWheelView1Adapter adapter2 = new HeightWheelView1Adapter(context, list);

		wheelView.setViewAdapter(adapter2);
		wheelView.setCurrentItem(currentItem);
		wheelView.setVisibleItems(20);
		// The listener gets the same list, so wheel indexes map back to heights.
		wheelView.addChangingListener(new WheelListener(list));
	}

	@Override
	protected void initListener() {
	}

	// 修改用户信息
	private void updateUserInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		// The height comes from DEFAULT_HEIGHT. That field holds the last value the wheel
		// reported, or 160 if the wheel never moved.
		params.put("height", "" + DEFAULT_HEIGHT);
		// The 1 is the message code under which the reply arrives in handler's case 1.
		NetHelper.getInstance().sendRequest(context, params, handler, 1,
				Constant.UPDATE_USER_INFOS);
	}

	/**
	 * Turns wheel index changes into height values and passes them to handler as message 0 instead
	 * of touching the views itself.
	 */
	class WheelListener implements OnWheelChangedListener {
		ArrayList<Integer> list = null;

		public WheelListener(ArrayList<Integer> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {
			// Indexes at or past the end of the list are dropped, so get cannot throw on them.
			if (newValue < list.size())
				handler.obtainMessage(0, list.get(newValue)).sendToTarget();
		}
	}

	/**
	 * The handler is created on the looper of the thread that builds the activity, so wheel
	 * updates and server replies are processed one at a time on that thread.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed on every message, wheel moves included. As a
			// result, the progress shown by Next closes once a reply or an error arrives.
			IwyProgress.getInstance().dismissProgress();

			switch (msg.what) {
			case 0:
				// msg.obj is the Integer from the list, turned back into an int through its string
				// form.
				int height = Integer.valueOf(String.valueOf(msg.obj));
				DEFAULT_HEIGHT = height;
				heightTextView.setText(String.valueOf(height));
				break;
			case 1:
				String parseUpdateHeightJsonResult = String.valueOf(msg.obj);
				parseUpdateHeightJsonResult(parseUpdateHeightJsonResult);
				ILog.e("--parseUpdateHeightJsonResult--: " + parseUpdateHeightJsonResult);
				break;

			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText(context, R.string.net_error);
				break;
			}
		}
	};

	private void parseUpdateHeightJsonResult(String parseUpdateHeightJsonResult) {
		try {
			JSONObject obj = new JSONObject(parseUpdateHeightJsonResult);
			// getInt throws if result is missing or not numeric, which lands in the catch and
			// shows the same failure toast.
			int result = obj.getInt("result");

			switch (result) {
			case 1:
				// The cache is updated before the weight screen starts, so the cached record
				// already holds the new height.
				updateDb();
				startActivity(new Intent(context, InfoWeightActivity.class));

				break;

			default:
				ToastHelper.makeText(context, R.string.commit_failed);
				break;
			}
		} catch (Exception e) {
			ToastHelper.makeText(context, R.string.commit_failed);
			e.printStackTrace();
		}
	}

	/**
	 * 更新缓存中的用户数据
	 */
	private void updateDb() {
		// keys and new_values pair up by index: uid with the stored uid, and height with
		// DEFAULT_HEIGHT.
		String[] keys = new String[] { "uid", "height" };

		Object[] new_values = new Object[] { PrefUtil.getUid(), DEFAULT_HEIGHT };
		UserInfo.update(keys, new_values);
	}

	/**
	 * 上一步
	 * 
	 * @param view
	 */
	public void onUptStepClick(View view) {
		onBackPressed();
	}

	/**
	 * 下一步
	 * 
	 * @param view
	 */
	public void onNextStepClick(View view) {
		// The progress shown here stays up until handler receives the server reply or a network
		// error.
		IwyProgress.getInstance().showProgress(context, "");
		updateUserInfo();
	}

	@Override
	protected void onRestart() {
		// Turns off the animation when the user comes back to this screen, for example by backing
		// out of the weight step.
		overridePendingTransition(0, 0);
		super.onRestart();
	}
}
