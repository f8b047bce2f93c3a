/*
 * Shows three profile counters (sport count, medals and points) and opens a related screen when
 * one of them is tapped. initViews inflates the layout, keeps the three text views and starts
 * initData. initData reads UserInfo and the medal list on a ThreadPool task and posts the
 * formatted values to a main-looper Handler by message code. Either of two broadcasts, including
 * the one UserNetHelper sends after a profile update, runs initData again.
 */
package com.smart.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.shop.ShoppingActivity;
import com.smart.sportdata.SportRecordActivity;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;

public class UserParamView extends BaseRelativeLayout {

	public UserParamView(Context context) {
		super(context);
		init();
	}

	public UserParamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserParamView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private CustomFontDigitTextView sportCountTextView = null;

	private CustomFontDigitTextView medalCountTextView = null;

	private CustomFontDigitTextView integralTextView = null;

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// These lookups must finish before initData starts, because the Handler writes into these
		// three fields.
		LayoutInflater.from(context).inflate(R.layout.user_param_view, this);
		sportCountTextView = (CustomFontDigitTextView) findViewById(R.id.count_textview);
		medalCountTextView = (CustomFontDigitTextView) findViewById(R.id.medal_count_textview);
		integralTextView = (CustomFontDigitTextView) findViewById(R.id.integral_textview);
		initData();

	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.sport_count_layout);
		idList.add(R.id.medal_count_layout);
		idList.add(R.id.integral_layout);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * Each of the three layouts opens its own activity through the view's context; any other id is
	 * ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sport_count_layout:
				context.startActivity(new Intent(context, SportRecordActivity.class));
				break;

			case R.id.medal_count_layout:
				context.startActivity(new Intent(context, MedalActivity.class));
				break;
			case R.id.integral_layout:
				context.startActivity(new Intent(context, ShoppingActivity.class));
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Bound to the main looper so setText runs on the UI thread. Codes 0 and 1 carry ready strings
	 * for points and medals, and code 2 carries a raw Integer sport count.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String integralText = String.valueOf(msg.obj);
				integralTextView.setText(integralText);
				break;
			case 1:
				String medalCountText = String.valueOf(msg.obj);
				medalCountTextView.setText(medalCountText);
				break;
			case 2:
				int sportCount = (Integer) msg.obj;
				// A zero sport count is shown as -- instead of 0.
				sportCountTextView.setText(sportCount == 0 ? "--" : "" + sportCount);
				break;
			default:
				break;
			}

		}
	};

	private void initData() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				UserInfo userInfo = UserInfo.getUserInfo();
				// 设置积分显示
				int intergral = userInfo.getIntegral();
				String integralText;
				// The test is strictly greater, so 10000 itself prints as 10000. Larger values are
				// divided by 10000.0 and given the string_1334 suffix, and zero prints as --.
				if (intergral > 10000) {
					double inwan = MathUtil.divide(intergral, 10000.0);
					integralText = inwan + context.getString(R.string.string_1334);
				} else {
					integralText = intergral == 0 ? "--" : "" + intergral;
				}
				handler.obtainMessage(0, integralText).sendToTarget();

				// 设置勋章数显示
				ArrayList<Medal> myMedals = Medal.getMyMedals();
				// An empty medal list shows -- rather than 0.
				int myMedalSize = myMedals.size();
				String s = (myMedalSize == 0 ? "--" : "" + myMedalSize);
				handler.obtainMessage(1, s).sendToTarget();

				// 设置运动数显示
				int sportCount = userInfo.getSport_count();
				handler.obtainMessage(2, sportCount).sendToTarget();
			}
		});
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_PBZN_refreshUserInfo");
		list.add("LD_PBZN_freshSportRecord");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Both actions lead to the same full reload of all three counters.
		if ("LD_PBZN_refreshUserInfo".equals(action)) {
			initData();
		} else if ("LD_PBZN_freshSportRecord".equals(action)) {
			initData();
		}

	}
}
