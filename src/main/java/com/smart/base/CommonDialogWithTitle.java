/*
 * Confirmation dialog like CommonDialog with an added title row, built on BaseDialog. onCreate
 * sizes the window, inflates the titled layout and calls BaseDialog's init. The setters then fill
 * in title, message and button text and attach listeners; they need the views found in initViews,
 * so they belong after creation. Single-button mode hides the left button and the divider.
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
public class CommonDialogWithTitle extends BaseDialog{

	private CustomFontTextView titleTextView = null;
	private CustomFontTextView contentTextView = null;
	private CustomFontTextView leftTextView = null;
	private CustomFontTextView rightTextView = null;
	private TextView vLineTextView = null;

	public CommonDialogWithTitle(Context context) {
		super(context, R.style.CyDialog);
	}
	/**
	 * Lets callers pick a style other than the default CyDialog.
	 */
	public CommonDialogWithTitle(Context context, int theme) {
        super(context, theme);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Same sizing as CommonDialog: screen width minus 50dp, at most 850 px. For example, 1080
		// minus 150 gives 930, which is limited to 850.
		int screenWith = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 50f);
		if(screenWith > 850){
			screenWith = 850;
		}
		params.width = screenWith;
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_with_title_view, null);
		setContentView(view, params);
		// Unlike CommonDialog, this calls BaseDialog's init rather than initViews directly, and it
		// does not call setCanceledOnTouchOutside itself.
		init();
	}

	@Override
	protected void initViews() {
		titleTextView = (CustomFontTextView) findViewById(R.id.title_textview);
		contentTextView = (CustomFontTextView) findViewById(R.id.content_textview);
		leftTextView = (CustomFontTextView) findViewById(R.id.left_textview);
		rightTextView = (CustomFontTextView) findViewById(R.id.right_textview);
		vLineTextView = (TextView) findViewById(R.id.v_line_textview);

	}
	
	public void setTitleText(String text){
		titleTextView.setText(text);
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

	public void setSingleClickBtn() {
		leftTextView.setVisibility(View.GONE);
		vLineTextView.setVisibility(View.GONE);

	}

	public void setSingleBtnText(String text) {
		rightTextView.setText(text);
	}

	/**
	 * Switches to single-button mode first, so the right button becomes the only action.
	 */
	public void setSingleBtnOnClickListener(View.OnClickListener listener) {
		setSingleClickBtn();
		rightTextView.setOnClickListener(listener);

	}
}
