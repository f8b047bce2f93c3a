/*
 * A bottom-anchored, full-width input dialog used to type feedback text. The keyboard opens
 * shortly after creation through a delayed handler message. The send button is enabled only while
 * the edit box has text. Both sending and every other dismissal go through the overridden dismiss,
 * which closes the keyboard and reports the current text to the InputDialogListener before the
 * window goes away.
 */
package com.smart.suggestion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.start.ITextChangedListener;
import com.smart.util.CommonUtil;

@SuppressLint("InflateParams")
public class SuggestionInputDialog extends Dialog{
	private Context context=null;
	private CustomFontEditText editText=null;
	private CustomFontTextView send_textView=null;
	public SuggestionInputDialog(Context context){
		super(context, R.style.input_dialog);
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // The width is forced to the screen width in pixels so the dialog spans the full width;
	    // together with the bottom gravity set in show, it sits along the bottom edge.
	    params.width=context.getResources().getDisplayMetrics().widthPixels;
		View view=LayoutInflater.from(context).inflate(R.layout.suggestion_input_dialog_view,null);
		setContentView(view,params);
		init();
		// The keyboard is opened 300 ms later through message 0, giving the window time to appear
		// first.
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	private void init(){
		initViews();
	}
	
	private void initViews(){
		
		editText=(CustomFontEditText) findViewById(R.id.input_EditText);
		send_textView=(CustomFontTextView) findViewById(R.id.send_textView);
		// Each edit re-evaluates the send button state.
		editText.addTextChangedListener(new ITextChangedListener() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextchged(s);
			}
		});
		
		send_textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSend();
			}
			
		});
	}
	
	/**
	 * Call only after show, because editText is null until onCreate. The cursor is placed at the
	 * end: "hello" gives selection 5. setText also fires the text watcher, so the send button
	 * matches the seeded text.
	 */
	public void setInputText(String text){
    	editText.setText(text);
    	if(!TextUtils.isEmpty(text)){
    		editText.setSelection(text.length());
    	}
    }
	
	private void onTextchged(CharSequence s){
		send_textView.setBackgroundResource(TextUtils.isEmpty(s)?R.drawable.disabled_send_btn_bg:R.drawable.c1_c16_small_corner_retangle_selector);
		send_textView.setEnabled(!TextUtils.isEmpty(s));
	}
	
	/**
	 * The text is reported even when empty, so the caller can clear its own copy.
	 */
	private void onDialogDismiss(){
		if(inputDialogListener!=null){
			String text=editText.getText().toString();
			inputDialogListener.onDialogDismiss(text);
		}
	}
	
	/**
	 * Dismissing first means the listener receives onDialogDismiss with the text before onSend.
	 */
	private void onSend(){
		dismiss();
		if(inputDialogListener!=null){
			inputDialogListener.onSend();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void dismiss() {
		CommonUtil.closeKeyBroad(context, editText.getWindowToken());
		onDialogDismiss();
		super.dismiss();
	}
	
	@Override
	public void show() {
		Window window=getWindow();
		// Gravity and animation are set before super.show so the first appearance already uses
		// them.
		window.setGravity(Gravity.BOTTOM);
	    window.setWindowAnimations(R.style.dialog_enter_style);
		super.show();
	}
	
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				  CommonUtil.openSoftKeyBoard(context,editText);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * A plain class with empty bodies, so callers override only the callbacks they need. With no
	 * listener set, dismissals and sends are not reported.
	 */
	public static class InputDialogListener{
		public void onDialogDismiss(String text){
			
		}
		
		public void onSend(){
			
		}
	}
	
	private InputDialogListener inputDialogListener=null;
	public void setInputDialogListener(InputDialogListener inputDialogListener){
		this.inputDialogListener=inputDialogListener;
	}
	
}
