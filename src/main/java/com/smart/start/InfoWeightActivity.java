/*
 * Lets the user pick a weight in steps of 0.5 on a horizontal wheel and submit it, in the same way
 * as the height screen. Wheel moves reach handler as message 0, which stores the value in
 * DEFAULT_WEIGHT and shows it formatted by Number2Text. The Next button sends DEFAULT_WEIGHT to
 * the server, and the reply returns as message 1. A result of 1 updates the cached user record and
 * opens MainActivity; any other result, or a reply that is not JSON with a numeric result, shows a
 * failure toast.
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
import com.smart.main.MainActivity;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.Number2Text;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.adapter.WeightWheelView1Adapter;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择体重界面
 */
public class InfoWeightActivity extends BaseAppCompactActivitiy {

	/**
	 * 体重显示控件
	 */
	private CustomFontDigitTextView weightTextView = null;

	/**
	 * 性别图标显示
	 */
	private ImageView sexImageView = null;

	/**
	 * 默认体重
	 */
	private double DEFAULT_WEIGHT = 40;

	/**
	 * wheelview默认显示
	 */
	private int currentItem = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing zero for both animations switches off the transition into this screen.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);

		// The layout must be set before initActivitys, since the view lookups in initTitle and
		// initViews depend on it.
		setContentView(R.layout.activity_info_weight_view);

		initActivitys();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view); // 初始化头部
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setTitleBackgroundColor(context.getResources().getColor(
				com.prinevo.sdk.util.R.color.transparent));
		commonTitleView.setDividerLineVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.heise_back_arrow_icon);
		// The left title button acts like the system back key.
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {
		weightTextView = (CustomFontDigitTextView) findViewById(R.id.weight_fresh_textview);
		sexImageView = (ImageView) findViewById(R.id.sex_icon_imageview);

		int sex = UserInfo.getUserInfo().getSex();
		// A sex value of 1 shows the male icon; any other value shows the female icon.
		sexImageView.setImageResource(1 == sex ? R.drawable.male_big_icon
				: R.drawable.female_big_icon);

		HorizontalWheelView wheelView = (HorizontalWheelView) findViewById(R.id.horizontal_wheelview);

		ArrayList<Double> list = new ArrayList<Double>();
		// Builds 139 weights, from 60 × 0.5 = 30.0 up to 198 × 0.5 = 99.0 in steps of 0.5, so
		// index i holds (60 + i) × 0.5.
		for (int i = 60; i < 199; i++) {
			list.add(MathUtil.multiply(i, 0.5));
		}

		// These are set here, after the field initialisers. Until the wheel moves, the text shows
		// the value at currentItem and Next sends that value.
		currentItem = 20;
		// With currentItem 20 this is (60 + 20) × 0.5 = 40.0, the same as the field's initial
		// value.
		DEFAULT_WEIGHT = list.get(currentItem);
		weightTextView.setText(Number2Text.double2Text(DEFAULT_WEIGHT));

		WeightWheelView1Adapter adapter = new WeightWheelView1Adapter(context, list);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItem);
		wheelView.setVisibleItems(20);
		// The listener shares the list, so wheel indexes map back to weights.
		wheelView.addChangingListener(new WheelListener(list));
	}

	@Override
	protected void initListener() {
	}

	// 修改用户信息
	private void updateUserInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		// Concatenating a double always yields a decimal part, so a pick of 40 is sent as 40.0.
		params.put("weight", "" + DEFAULT_WEIGHT);
		// The 1 is the code under which the reply arrives in handler's case 1.
		NetHelper.getInstance().sendRequest(context, params, handler, 1,
				Constant.UPDATE_USER_INFOS);
	}

	class WheelListener implements OnWheelChangedListener {
		ArrayList<Double> list = null;

		public WheelListener(ArrayList<Double> list) {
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
	 * The handler is created on the current thread's looper, so wheel updates and server replies
	 * are processed one by one on that thread.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed on every message, wheel moves included, so the
			// progress from Next closes once the reply or an error arrives.
			IwyProgress.getInstance().dismissProgress();

			switch (msg.what) {
			case 0:
				// msg.obj is the Double from the list, parsed back from its string form.
				double weight = Double.valueOf(String.valueOf(msg.obj));
				DEFAULT_WEIGHT = weight;
				weightTextView.setText(Number2Text.double2Text(weight));
				break;
			case 1:
				String parseUpdateWeightJsonResult = String.valueOf(msg.obj);
				// The raw reply is logged before parsing, so it is recorded even when parsing
				// fails.
				ILog.e("--parseUpdateWeightJsonResult--: " + parseUpdateWeightJsonResult);
				parseUpdateWeightJsonResult(parseUpdateWeightJsonResult);
				break;

			case BaseHttpImp.NET_ERROR:
				ToastHelper.makeText(context, R.string.net_error);
				break;
			}
		}
	};

	private void parseUpdateWeightJsonResult(String parseUpdateWeightJsonResult) {
		try {
			JSONObject obj = new JSONObject(parseUpdateWeightJsonResult);
			// A missing or non-numeric result makes getInt throw, which the catch turns into the
			// same failure toast.
			int result = obj.getInt("result");

			switch (result) {
			case 1:
				// The cache is updated before MainActivity starts, so the cached record already
				// holds the new weight.
				updateDb();
				startActivity(new Intent(context, MainActivity.class));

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
		// keys and new_values pair up by index: uid with the stored uid, and weight with
		// DEFAULT_WEIGHT as a Double.
		String[] keys = new String[] { "uid", "weight" };

		Object[] new_values = new Object[] { PrefUtil.getUid(), DEFAULT_WEIGHT };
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
		// The progress stays up until handler gets the server reply or a network error.
		IwyProgress.getInstance().showProgress(context, "");
		updateUserInfo();
	}

}
