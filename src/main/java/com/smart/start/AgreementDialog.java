package com.smart.start;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

/**
 * Shows the service agreement that registering accepts, with a button that closes it.
 */
public class AgreementDialog extends Dialog {

	public AgreementDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement_dialog_view);
		findViewById(R.id.agreement_close_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Shows the dialog; type 1 is the user service agreement, the only one there is.
	 */
	public void freshView(int type) {
		((TextView) findViewById(R.id.agreement_title_textview)).setText(R.string.agreement_title);
		((TextView) findViewById(R.id.agreement_content_textview)).setText(R.string.agreement_content);
		show();
	}
}
