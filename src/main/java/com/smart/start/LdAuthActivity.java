/*
 * Authorization screen opened with an "other" extra. It marks authorization as in progress. If
 * there is no stored uid, it sends the user to StartAppActivity and closes; otherwise it waits for
 * the user to confirm or cancel. Confirming calls AuthHelper.onAuthSuccess. The back key and the
 * title's cancel button both go through onBackPressed, which reports onAuthCancel after the normal
 * back handling.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.auth.AuthHelper;
import com.smart.auth.AuthValue;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;

/**
 * 第三方授权页面
 */
public class LdAuthActivity extends BaseAppCompactActivitiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ld_auth_activity_view);

		initActivitys();
	}

	@Override
	protected void getIntentData() {
		String data = getIntent().getStringExtra("other");
		// The auth state is set before the uid check, so it is set even when this screen closes at
		// once.
		AuthValue.getInstance().setAuthState(true);
		if (PrefUtil.isUidEmpty()) {
			Intent intent = new Intent(context, StartAppActivity.class);
			startActivityForResult(intent, 100);
			finish();
		} else {
			ILog.e("wx", "Data from : " + data);
		}
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view); // 初始化头部
		commonTitleView.setLeftBtnBackgroud(null);
		commonTitleView.setLeftBtnText(R.string.cancel);
		commonTitleView.setCenterTitleText("");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() {

	}

	/**
	 * 授权提交
	 * 
	 * @param view
	 */
	public void onAuthToLoginClick(View view) {
		AuthHelper.onAuthSuccess(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AuthHelper.onAuthCancel(this);
	}
}
