/*
 * Shows a full-screen guide tip whose text depends on the page number. A tap on the top layout
 * closes it. Page 4 is the exception: its first tap hides item_1 and shows item_2, and its second
 * tap closes the dialog. setGuiderPage writes into item_1_textView, which is only looked up once
 * onCreate has run, so callers show the dialog before they set the page.
 */
package com.smart.guider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;

@SuppressLint("InflateParams")
public class GuiderDialog extends BaseDialog {

	private CustomFontTextView item_1_textView = null;
	private CustomFontTextView item_2_textView = null;

	/**
	 * Keeps the default 0 until setGuiderPage is called; with 0 no text is set and a tap simply
	 * dismisses.
	 */
	private int guider_page = 0;// 1~4
	/**
	 * Counts taps on page 4 only; other pages dismiss on the first tap.
	 */
	private int click_count = 0;

	public GuiderDialog(Context context) {
		super(context, R.style.CyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Sizes the dialog to the full screen in pixels, replacing the MATCH_PARENT values set
		// just above.
		parms.width = context.getResources().getDisplayMetrics().widthPixels;
		parms.height = context.getResources().getDisplayMetrics().heightPixels;

		// Inflating with a null root drops the XML root's layout params, so the explicit params
		// are passed to setContentView.
		View contentView = LayoutInflater.from(context).inflate(R.layout.guider_dialog_view, null);
		setContentView(contentView, parms);
		setCanceledOnTouchOutside(true);
		init();
	}

	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		item_1_textView = (CustomFontTextView) findViewById(R.id.item_1_textView);
		item_2_textView = (CustomFontTextView) findViewById(R.id.item_2_textView);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page 4 trace: first tap with click_count 0 swaps the two texts and raises the
				// count to 1; the second tap reaches else and dismisses.
				if (4 == guider_page) {
					// 特殊处理
					if (click_count == 0) {
						// 第一次点击
						item_1_textView.setVisibility(View.GONE);
						item_2_textView.setVisibility(View.VISIBLE);
					} else {
						dismiss();
					}
					click_count++;
				} else {
					dismiss();
				}
			}
		});
	}

	public void setGuiderPage(int page) {
		guider_page = page;
		switch (guider_page) {
		case 1:
			item_1_textView.setText(R.string.string_165);
			break;
		case 2:
			item_1_textView.setText(R.string.string_166);
			break;
		case 3:
			item_1_textView.setText(R.string.string_167);
			break;
		// Page 4 starts with the same text as page 3; only its second text, revealed by the first
		// tap, differs.
		case 4:
			item_1_textView.setText(R.string.string_167);
			break;

		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

}
