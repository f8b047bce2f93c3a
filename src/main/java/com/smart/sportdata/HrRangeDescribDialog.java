/*
 * Dialog that explains one heart-rate zone: its title, its percentage band, the bpm range computed
 * for the current user, and a suggested duration. Each per-zone array holds six slots with an
 * empty entry at 0, and freshView picks the slot from hrMode modulo 6. The localized strings are
 * read through IApplication when the dialog object is built. freshView calls show first, because
 * Dialog runs onCreate on its first show, and onCreate is what binds the text views and loads the
 * highlight color.
 */
package com.smart.sportdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;
import com.smart.util.SpannableUtil;

import java.text.MessageFormat;

/**
 * 心率区间描述框
 * */
@SuppressLint("InflateParams")
public class HrRangeDescribDialog extends BaseDialog {

	private Context context = null;

	private CustomFontTextView titleTexttView = null;
	private CustomFontTextView hrTextView = null;
	private CustomFontTextView textView = null;
	private CustomFontTextView timeTextView = null;

	/**
	 * Highlight color for the numeric parts of each line. It is loaded from R.color.c1 in onCreate
	 * and stays 0 until then.
	 */
	private int C2_COLOR = 0;

	public HrRangeDescribDialog(Context context) {
		super(context, R.style.CyDialog);
		this.context = context;
	}

	public HrRangeDescribDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public HrRangeDescribDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Stretches the content to the full screen width in pixels.
		layoutParams.width = displayMetrics.widthPixels;
		View view = LayoutInflater.from(context).inflate(
				R.layout.hr_range_describ_dialog, null);
		setContentView(view, layoutParams);
		// 初始化视图
		initViews();
		C2_COLOR = context.getResources().getColor(R.color.c1);
	}

	@Override
	protected void initViews() {
		titleTexttView = (CustomFontTextView) findViewById(R.id.title_textview);
		hrTextView = (CustomFontTextView) findViewById(R.id.hr_textview);
		textView = (CustomFontTextView) findViewById(R.id.textview);
		timeTextView = (CustomFontTextView) findViewById(R.id.time_textview);
	}

	private String[] titles = new String[] {
			"",
			IApplication.getInstance().getString(R.string.string_1096),
			IApplication.getInstance().getString(R.string.string_1097),
			IApplication.getInstance().getString(R.string.string_1098),
			IApplication.getInstance().getString(R.string.string_1099),
			IApplication.getInstance().getString(R.string.string_1100) };
	private String[] hrs = new String[] { "", "50%~60%", "60%~70%", "70%~80%",
			"80%~90%", "90%~100%" };

	String text1 = IApplication.getInstance().getString(R.string.string_1290);
	String text2 = IApplication.getInstance().getString(R.string.string_1291);
	String text3 = IApplication.getInstance().getString(R.string.string_1292);
	String text4 = IApplication.getInstance().getString(R.string.string_1293);
	String text5 = IApplication.getInstance().getString(R.string.string_1294);

	private String[] items = new String[] { "", text1, text2, text3, text4,
			text5 };

	/**
	 * Templates for the duration line, where {0} takes the matching entry of times. The last zone
	 * reads as less than that many minutes.
	 */
	private String[] timeTxts = new String[] {
			"",
			"{0}" + IApplication.getInstance().getString(R.string.minute_text),
			"{0}" + IApplication.getInstance().getString(R.string.minute_text),
			"{0}" + IApplication.getInstance().getString(R.string.minute_text),
			"{0}" + IApplication.getInstance().getString(R.string.minute_text),
			IApplication.getInstance().getString(R.string.less_than) + "{0}"
					+ IApplication.getInstance().getString(R.string.minute_text) };

	private String[] times = new String[] { "", "20~40", "40~80", "10~40",
			"2~10", "5" };

	public void freshView(int hrMode) {
		// Must come first, because on the first call show triggers onCreate, which binds the text
		// views used below. Without it they would still be null.
		show();
		// hrMode must be non-negative. A value of 7 gives index 1, while any multiple of 6 gives
		// index 0, which shows empty strings and the default 60%-80% range.
		int index = hrMode % 6;
		String title = titles[index];
		titleTexttView.setText(title);
		String hr = hrs[index];
		SpannableStringBuilder hrStringBuilder = SpannableUtil.getInstance()
				.getSpannableString(hr, hr, C2_COLOR);
		hrTextView.setText(hrStringBuilder);

		String txt = items[index];
		// The index matches the type codes of getGoalHr, so the bpm range fits the shown band. For
		// example {145, 170} becomes "145~170", fills {0} of the item text and is then
		// highlighted.
		int[] rang = HeartRateCalculateHelper.getGoalHr(index);
		String hrRang = rang[0] + "~" + rang[1];
		String text = MessageFormat.format(txt, hrRang);
		SpannableStringBuilder textStringBuilder = SpannableUtil.getInstance()
				.getSpannableString(text, hrRang, C2_COLOR);
		textView.setText(textStringBuilder);

		String timeTxt = timeTxts[index];
		String time = times[index];
		// Index 2 yields "40~80" followed by the minute text, with "40~80" highlighted.
		String timeShowTxt = MessageFormat.format(timeTxt, time);
		SpannableStringBuilder stringBuilder = SpannableUtil.getInstance()
				.getSpannableString(timeShowTxt, time, C2_COLOR);
		timeTextView.setText(stringBuilder);
	}

	@Override
	public void show() {
		final Window window = getWindow();
		// Gravity and window animation are set before super.show so that they take effect for this
		// showing.
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

}
