/*
 * Shows a full-screen input dialog that opens the soft keyboard shortly after creation, checks the
 * typed text and passes it to an InputResultListener. The title's left button and the keyboard's
 * Done action both run onLeftBtnClicked. That method rejects blank text, or text that fails
 * CommonUtil.isUnContaisSpecficalChar, with a toast; otherwise it dismisses the dialog and calls
 * back. A main-looper handler carries two messages: 0 opens the keyboard and 1 clears the field.
 * The view fields are assigned only once onCreate has run, which the first show() triggers, so
 * initTitleText, initInputEditText and setSubTipText must be called after show().
 */
package com.smart.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.start.ITextChangedListener;
import com.smart.util.CommonUtil;
import com.utils.lib.ss.common.ToastHelper;

/**获取输入的Dialog*/
public class InputDialog extends BaseDialog{
	
	//标题view
	private CommonTitleView commonTitleView = null;
	//输入数据
	private CustomFontEditText input_editText = null;
	//清除键
	private ImageView clear_ImageView = null;
	//提示文字view
	private CustomFontTextView sub_tip_textView = null;
	/**
	 * 弹出软件盘，更新界面handler
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		// Message 0 comes from init after a 250 ms delay and message 1 from the clear icon's
		// click; both touch input_editText, so they rely on initViews having assigned it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				//弹出软键盘
				CommonUtil.openSoftKeyBoard(context, input_editText);
				break;
			case 1:
				//清除数据输入框文字
				input_editText.setText("");
				break;
			default:
				break;
			}
		}
	};	
	/**
	 * 获取数据的回调
	 */
	public InputResultListener inputResultListener = null;

	public InputDialog(Context context) {
		super(context, R.style.photo_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_dialog_view);
		
		init();
	}

	@Override
	protected void init() {
		super.init();
		// The keyboard request is posted 250 ms later instead of being made here, so it runs after
		// onCreate returns and the dialog window is already showing.
		handler.sendEmptyMessageDelayed(0, 250);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onLeftBtnClicked();
			}
		});
	}

	@Override
	protected void initViews() {
		input_editText = (CustomFontEditText)findViewById(R.id.input_editText);
		clear_ImageView = (ImageView)findViewById(R.id.clear_imageView);
		sub_tip_textView = (CustomFontTextView)findViewById(R.id.sub_tip_textView);
		
		input_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returns true, consuming the action, only for IME_ACTION_DONE; every other action
				// returns false and keeps its default handling.
				boolean isEnableKeyDown = false;
				if(actionId == EditorInfo.IME_ACTION_DONE){
					//软键盘的完成键-->提交输入
					isEnableKeyDown = true;
					onLeftBtnClicked();
				}
				return isEnableKeyDown;
			}
		});
		//内容改变
		input_editText.addTextChangedListener(new ITextChangedListener(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is hidden while the field is empty and shown once it holds any
				// character, spaces included.
				clear_ImageView.setVisibility(TextUtils.isEmpty(s) ? View.GONE:View.VISIBLE);
			}
		});
		clear_ImageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
			}
		});
	}
	/**
	 * 初始化标题和文字信息
	 * @param leftStr 左侧按钮文字
	 * @param centerStr 标题文字
	 * @param rightStr 右侧按钮文字
	 */
	public void initTitleText(String leftStr,String centerStr,String rightStr){
		
		commonTitleView.setLeftBtnText(leftStr);
		commonTitleView.setCenterTitleText(centerStr);
		commonTitleView.setRightBtnText(rightStr);
	}
	/**
	 * 设置输入框信息
	 * @param hintStr 提示文字
	 * @param inputStr 输入框文字
	 */
	public void initInputEditText(String hintStr,String inputStr){
		input_editText.setHint(hintStr);
		// A null inputStr leaves the field empty and skips the cursor move; otherwise the cursor
		// goes to the end, e.g. "abc" puts it at index 3.
		input_editText.setText(inputStr);
		//光标移动到末尾
		if(inputStr != null){
			input_editText.setSelection(inputStr.length());
		}
	}
	/**
	 * 设置提示语
	 */
	public void setSubTipText(String subStr){
		sub_tip_textView.setText(subStr);
	}
	/**
	 * 左侧点击事件
	 */
	public void onLeftBtnClicked(){
		String inputStr = input_editText.getText().toString();
		// Whitespace-only text counts as empty: "  " trims to "" and shows string_1400 while the
		// dialog stays open.
		if(TextUtils.isEmpty(inputStr) || TextUtils.isEmpty(inputStr.trim())){
			ToastHelper.makeText(context, R.string.string_1400);
			return;
		}
		//包含特殊字符、表情
		if(!CommonUtil.isUnContaisSpecficalChar(inputStr)){
			ToastHelper.makeText(context, R.string.string_1401);
			return;
		}
		// The dialog is dismissed, which also closes the keyboard, before the listener runs; the
		// listener gets the untrimmed text and always true for isUpdate.
		dismiss();
		
		if(inputResultListener != null){
			inputResultListener.onInputResult(true, inputStr);
		}
	}
	/**
	 * @param inputResultListener the inputResultListener to set
	 */
	public void setInputResultListener(InputResultListener inputResultListener) {
		this.inputResultListener = inputResultListener;
	}
	/**
	 * 输入回调接口
	 */
	public static class InputResultListener{
		/*
		 * isUpdate是否返回更新数据
		 * inputText:输入的文字;			
		 */
		public void onInputResult(boolean isUpdate,String inputText){};			
	}
	@Override
	public void dismiss() {
		//UI线程及时关闭软键盘
		CommonUtil.closeKeyBroad(context, input_editText.getWindowToken());
		super.dismiss();
	}

	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		// The size is set after super.show() and replaces the window's size with the full display
		// size in pixels, e.g. a 1080x1920 display gives a 1080x1920 window.
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		wl.width = dm.widthPixels;
		wl.height = dm.heightPixels;
		window.setAttributes(wl);
	}

}
