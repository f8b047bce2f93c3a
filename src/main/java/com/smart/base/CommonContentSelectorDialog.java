/*
 * Bottom-anchored, full-width dialog showing an optional message above a list of text items and a
 * cancel row. Items live in itemTextList, which DialogItemAdapter reads; setItems refills it and
 * notifies the adapter. Clicks on items and on the cancel row go to a DialogItemClickLister. Views
 * and the adapter are created in onCreate, which Dialog runs on first show, so the setters that
 * touch them must be called after that.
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
import android.widget.AdapterView;

import com.valnoria.paobuzhinan.R;
import com.smart.view.ItemExpandListview;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CommonContentSelectorDialog extends Dialog {
	private Context context = null;
	private CustomFontTextView contentTextView = null;
	private CustomFontTextView cancelTextView = null;
	private ItemExpandListview listview = null;
	/**
	 * Passed to the adapter in initViews; setItems clears and refills this same list object.
	 */
	private ArrayList<String> itemTextList = new ArrayList<String>();
	private DialogItemAdapter adapter = null;

	
	public CommonContentSelectorDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public CommonContentSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CommonContentSelectorDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width is the full screen width in pixels, so the sheet spans the display.
		params.width = metrics.widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.commom_content_selector_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		initViews();
		initListeners();
	}
	
	private void initViews() {
		contentTextView = (CustomFontTextView)findViewById(R.id.content_textview);
		// Hidden until setContent(String) receives non-empty text.
		contentTextView.setVisibility(View.GONE);
		cancelTextView = (CustomFontTextView)findViewById(R.id.cancel_textview);
		
		listview = (ItemExpandListview)findViewById(R.id.item_listview);
		adapter = new DialogItemAdapter(context, itemTextList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// Only reports the position; the dialog stays open unless the listener dismisses
				// it.
				if(dialogItemClickLister != null){
					dialogItemClickLister.onItemClickListener(position);
				}
			}
		});

	}

	private void initListeners() {
		// Each id in this list gets the shared click listener; only the cancel row is registered.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.cancel_textview);

		for(Integer id : idList) {
			View view = findViewById(id);
			view.setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.cancel_textview:				
				// With a listener set, the dialog is not dismissed here, so onCance must dismiss
				// it if needed. Without one, cancel just closes the dialog.
				if(dialogItemClickLister != null){
					dialogItemClickLister.onCance();
				}else{
					dismiss();
				}
				break;
			}
		}
	};
	
	public void setContent(String content) {
		contentTextView.setText(content);
		// Null or empty content hides the message and calls setHasHeader(false); any other text
		// shows it and marks a header.
		boolean isContentEmpty = CheckHelper.isNullOrEmpty(content);
		contentTextView.setVisibility(isContentEmpty ? View.GONE : View.VISIBLE);
		adapter.setHasHeader(!isContentEmpty);
	}
	
	/**
	 * Leaves visibility and the adapter header flag unchanged, so this text shows only if an
	 * earlier setContent(String) made the view visible.
	 */
	public void setContent(int id) {
		contentTextView.setText(id);
	}
	
	public void setCancelText(String text) {
		cancelTextView.setText(text);
	}
	
	public void setCancelText(int id) {
		cancelTextView.setText(id);
	}
	
	/**
	 * Replaces all items rather than appending; calling with no arguments empties the list.
	 */
	public void setItems(String... items){
		itemTextList.clear();
		for(String text : items){
			itemTextList.add(text);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the listener set in initViews, so DialogItemClickLister.onItemClickListener stops
	 * firing for list clicks.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		listview.setOnItemClickListener(itemClickListener);
	}
	
	private DialogItemClickLister dialogItemClickLister = null;
	public void setDialogItemClickLister(DialogItemClickLister dialogItemClickLister){
		this.dialogItemClickLister = dialogItemClickLister;
	}
	
	/**
	 * Both callbacks default to no-ops, so subclasses override only what they need.
	 */
	public static abstract class DialogItemClickLister{
		public void onItemClickListener(int tag){}
		public void onCance(){}
	}
	
	@Override
	public void show() {
		// Set before super.show so the first appearance already uses bottom gravity and the
		// share_style animation.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

}
