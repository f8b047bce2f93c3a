/*
 * Bottom sheet with up to four numbered choice rows, a separate single row and a cancel row. All
 * choice rows start hidden; each text setter makes its row visible and sets its text, so only
 * configured rows appear. One shared click listener closes the dialog and then calls the matching
 * ItemSelectorLister method. Views are found in onCreate, which Dialog runs on first show, so the
 * setters need the dialog created first.
 */
package com.smart.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valnoria.paobuzhinan.R;

@SuppressLint("InflateParams")
public class CommonSelectorDialog extends Dialog {
	private Context context = null;
	private CustomFontTextView firstItemTextView = null;
	private CustomFontTextView secondItemTextView = null;
	private CustomFontTextView thirdItemTextView = null;
	private CustomFontTextView fourthItemTextView = null;
	private CustomFontTextView singleItemTextView = null;
	private CustomFontTextView cancelTextView = null;
	
	public CommonSelectorDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public CommonSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CommonSelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Full screen width in pixels, so the sheet spans the display.
		params.width = metrics.widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.commom_selector_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		initViews();
	} 
	
	private void initViews() {
		firstItemTextView = (CustomFontTextView)findViewById(R.id.first_item_textview);
		secondItemTextView = (CustomFontTextView)findViewById(R.id.second_item_textview);
		thirdItemTextView = (CustomFontTextView)findViewById(R.id.third_item_textview);
		fourthItemTextView = (CustomFontTextView)findViewById(R.id.fourth_item_textview);
		singleItemTextView = (CustomFontTextView)findViewById(R.id.single_item_textview);
		cancelTextView = (CustomFontTextView)findViewById(R.id.cancel_textview);
		
		// Hidden by default so unconfigured rows take no space; the cancel row is left visible.
		firstItemTextView.setVisibility(View.GONE);
		secondItemTextView.setVisibility(View.GONE);
		thirdItemTextView.setVisibility(View.GONE);
		fourthItemTextView.setVisibility(View.GONE);
		singleItemTextView.setVisibility(View.GONE);
		
		
		
		// Every row, including cancel, shares one listener that dispatches on the view id.
		firstItemTextView.setOnClickListener(listener);
		secondItemTextView.setOnClickListener(listener);
		thirdItemTextView.setOnClickListener(listener);
		fourthItemTextView.setOnClickListener(listener);
		singleItemTextView.setOnClickListener(listener);
		cancelTextView.setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Dismisses before dispatching, so every click closes the dialog, even when no
			// listener is set.
			dismiss();
			switch(view.getId()) {
			// The cancel row reports through onLastItemClicked, matching setLastItemText.
			case R.id.cancel_textview:
				if(itemSelectorLister != null) {
					itemSelectorLister.onLastItemClicked();
				}
				break;
			case R.id.first_item_textview:
				if(itemSelectorLister != null) {
					itemSelectorLister.onFirstItemClicked();
				}
				break;
			case R.id.second_item_textview:
				if(itemSelectorLister != null) {
					itemSelectorLister.onSecondItemClicked();
				}
				break;
			case R.id.third_item_textview:
				if(itemSelectorLister != null) {
					itemSelectorLister.onThirdItemClicked();
				}
				break;
			case R.id.fourth_item_textview:
				if(itemSelectorLister != null) {
					itemSelectorLister.onFourthItemClicked();
				}
				break;
			case R.id.single_item_textview:
				if(itemSelectorLister != null) {
					itemSelectorLister.onSingleItemClicked();
				}
				break;
			}
		}
	};
	
	/**
	 * Each setter pair takes either a string or a string resource id and shows the row in both
	 * cases.
	 */
	public void setFirstItemText(String text) {
		firstItemTextView.setVisibility(View.VISIBLE);
		firstItemTextView.setText(text);
	}
	
	public void setFirstItemText(int resid) {
		firstItemTextView.setVisibility(View.VISIBLE);
		firstItemTextView.setText(resid);
	}
	
	public void setSecondItemText(String text) {
		secondItemTextView.setVisibility(View.VISIBLE);
		secondItemTextView.setText(text);
	}
	
	public void setSecondItemText(int resid) {
		secondItemTextView.setVisibility(View.VISIBLE);
		secondItemTextView.setText(resid);
	}
	
	public void setThirdItemText(String text) {
		thirdItemTextView.setVisibility(View.VISIBLE);
		thirdItemTextView.setText(text);
	}
	
	public void setThirdItemText(int resid) {
		thirdItemTextView.setVisibility(View.VISIBLE);
		thirdItemTextView.setText(resid);
	}
	
	/**
	 * Shows the fourth row, whose clicks arrive through onFourthItemClicked.
	 */
	public void setFouthItemText(String text) {
		fourthItemTextView.setVisibility(View.VISIBLE);
		fourthItemTextView.setText(text);
	} 
	
	public void setFouthItemText(int resid) {
		fourthItemTextView.setVisibility(View.VISIBLE);
		fourthItemTextView.setText(resid);
	}
	
	/**
	 * The single row is independent of the four numbered rows and can be shown alongside them.
	 */
	public void setSingleItemText(String text) {
		singleItemTextView.setVisibility(View.VISIBLE);
		singleItemTextView.setText(text);
	}
	
	public void setSingleItemText(int resid) {
		singleItemTextView.setVisibility(View.VISIBLE);
		singleItemTextView.setText(resid);
	}
	
	/**
	 * Changes only the cancel row's text; that row is never hidden, so no visibility change is
	 * needed.
	 */
	public void setLastItemText(String text) {
		cancelTextView.setText(text);
	}
	
	public void setLastItemText(int resid) {
		cancelTextView.setText(resid);
	}
	
	/**
	 * Every callback defaults to a no-op, so subclasses override only the rows they use.
	 */
	public static abstract class ItemSelectorLister {
		public void onFirstItemClicked() {}
		public void onSecondItemClicked() {}
		public void onThirdItemClicked() {}
		public void onFourthItemClicked() {}
		public void onLastItemClicked() {}
		public void onSingleItemClicked() {}
	}

	/**
	 * May stay null; each case in the click listener checks it before calling.
	 */
	private ItemSelectorLister itemSelectorLister = null;
	
	/**
	 * Replaces any earlier listener; passing null makes clicks only dismiss.
	 */
	public void setItemSelectorListener(ItemSelectorLister itemSelectorLister) {
		this.itemSelectorLister = itemSelectorLister;
	}
	
	@Override
	public void show() {
		// Set before super.show so the first display already uses bottom gravity and the
		// share_style animation.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

}
