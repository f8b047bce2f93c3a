package com.smart.system;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.util.PrefUtil;

/**
 * 关于我们：应用名、当前版本和简介，点“确定”关闭。
 */
public class AboutUsDialog extends Dialog {

	public AboutUsDialog(Context context) {
		super(context, R.style.iwu_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_dialog_view);
		TextView versionTextView = (TextView) findViewById(R.id.about_version_textview);
		versionTextView.setText(getContext().getString(R.string.current_version) + " " + PrefUtil.getVersionName());
		findViewById(R.id.about_ok_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
