/*
 * Holds a heart-rate display and a separate error row and switches between them: nothing shown on
 * device disconnect, the heart-rate view on connect or on the first reading, the error row on a
 * check error. Tapping the error row posts message 0 to a main-looper Handler, which opens a
 * one-button tip dialog.
 */
package com.smart.newsportting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;

public class SportHrLayoutView extends BaseRelativeLayout {

	private NormalHrLayoutView hrLayoutView = null;

	private LinearLayout hrExceptionLayout = null;

	public SportHrLayoutView(Context context) {
		super(context);
		init();
	}

	public SportHrLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportHrLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_hr_layout_view,
				this);
		hrLayoutView = (NormalHrLayoutView) findViewById(R.id.normal_hr_layoutview);
		hrExceptionLayout = (LinearLayout) findViewById(R.id.hr_exception_layout);
		hrExceptionLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * A reading while the heart-rate view is GONE calls onDevConnect, which also hides the error
	 * row, so a new reading ends the error state.
	 */
	public void setCurrentHr(int current_hr) {
		hrLayoutView.setCurrentHr(current_hr);

		int visibility = hrLayoutView.getVisibility();

		if (View.GONE == visibility) {
			onDevConnect();
		}
	}

	public void setTargetMinHr(int min_hr) {
		hrLayoutView.setMinHr(min_hr);
	}

	public void setTargetMaxHr(int max_hr) {
		hrLayoutView.setMaxHr(max_hr);
	}

	public void setHrRanges(int[] hrRanges) {
		hrLayoutView.setHrRanges(hrRanges);
	}

	public void onDevDisconnect() {
		hrLayoutView.setVisibility(View.GONE);
		hrExceptionLayout.setVisibility(View.GONE);
	}

	public void onDevConnect() {
		hrExceptionLayout.setVisibility(View.GONE);
		hrLayoutView.setVisibility(View.VISIBLE);
	}

	public void onHrCheckException() {
		hrLayoutView.setVisibility(View.GONE);
		hrExceptionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the main looper, so the dialog is built on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				showUnHrTipDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The single button only dismisses the dialog; nothing else reacts to it.
	 */
	private void showUnHrTipDialog() {
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText(context.getString(R.string.string_1092));
		dialog.setContent(context.getString(R.string.string_1093));
		dialog.setSingleBtnText(context.getString(R.string.string_1088));
		dialog.setSingleBtnOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
