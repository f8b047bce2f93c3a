/*
 * Two-button confirmation dialog with a message, built on BaseDialog. onCreate sizes it, inflates
 * the layout and looks up the views. After that, the setters fill in text and attach click
 * listeners; calling them before the dialog is created hits unset view fields. Single-button mode
 * hides the left button and the divider and uses the right button alone.
 */
package com.smart.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("InflateParams")
public class CommonDialog extends BaseDialog {
	private CustomFontTextView contentTextView = null;
	private CustomFontTextView leftTextView = null;
	private CustomFontTextView rightTextView = null;
	private TextView vLineTextView = null;

	public CommonDialog(Context context) {
		super(context, R.style.CyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is the screen width minus a 50dp margin, capped at 850 px. For example, a 1080 px
		// screen where 50dp is 150 px gives 930, cut to 850, while 720 minus 100 gives 620.
		int screenWith = DeviceInfo.getScreenWith(context)
				- DeviceInfo.dip2px(context, 50f);
		if(screenWith > 850){
			screenWith = 850;
		}
		params.width = screenWith;
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	@Override
	protected void initViews() {
		contentTextView = (CustomFontTextView) findViewById(R.id.content_textview);
		leftTextView = (CustomFontTextView) findViewById(R.id.left_textview);
		rightTextView = (CustomFontTextView) findViewById(R.id.right_textview);
		vLineTextView = (TextView) findViewById(R.id.v_line_textview);

	}

	public void setContent(String text) {
		contentTextView.setText(text);
	}

	public void setLeftBtnText(String text) {
		leftTextView.setText(text);
	}

	public void setRightBtnText(String text) {
		rightTextView.setText(text);
	}

	public void setLeftBtnOnClickListener(View.OnClickListener listener) {
		leftTextView.setOnClickListener(listener);
	}

	public void setRightBtnOnClickListener(View.OnClickListener listener) {
		rightTextView.setOnClickListener(listener);
	}

	public void setOnDialogDissMissListener(DialogInterface.OnDismissListener onDismissListener) {
		setOnDismissListener(onDismissListener);
	}

	/**
	 * Only hides views; the right button keeps whatever text and listener it already has.
	 */
	public void setSingleClickBtn() {
		leftTextView.setVisibility(View.GONE);
		vLineTextView.setVisibility(View.GONE);

	}

	/**
	 * Writes the right button, which is the one left showing in single-button mode.
	 */
	public void setSingleBtnText(String text) {
		rightTextView.setText(text);
	}

	public void setSingleBtnOnClickListener(View.OnClickListener listener) {
		setSingleClickBtn();
		rightTextView.setOnClickListener(listener);

	}
}
