package com.smart.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of the app's dialogs: keeps the context, and init() runs initTitle, initViews and
 * initListeners once the subclass has set its content view.
 */
public class BaseDialog extends Dialog {
	protected Context context = null;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	protected void init() {
		initTitle();
		initViews();
		initListeners();
	}

	protected void initTitle() {
	}

	protected void initViews() {
	}

	protected void initListeners() {
	}
}
