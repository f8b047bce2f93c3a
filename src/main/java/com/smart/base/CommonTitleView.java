/*
 * Builds a title bar from the common_title_view layout and gives setters that restyle its parts.
 * Each constructor calls the base class's init. initViews inflates the layout into this view and
 * keeps references to the bar, the buttons, the title, the progress bar and the divider.
 * initListener attaches click handlers that pass each click to whatever OnTitleClickListener is
 * set when the click happens. Every setter works through those references, so they can be used
 * only after initViews has run.
 */
package com.smart.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

/**
 * The title bar of the app's screens: a left (back) button, a centre title, a right button, a
 * loading progress line and a divider. Clicks on the buttons go to the OnTitleClickListener.
 */
public class CommonTitleView extends BaseRelativeLayout {
	private TextView leftBtn = null;
	private TextView centerText = null;
	private TextView rightBtn = null;
	private ProgressBar progressBar = null;
	private View barLayout = null;
	private View dividerLine = null;
	/**
	 * Read at each click rather than captured when the handlers are attached, so it can be set or
	 * replaced at any time; null makes clicks do nothing.
	 */
	private OnTitleClickListener onTitleClickListener = null;

	public CommonTitleView(Context context) {
		super(context);
		init();
	}

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void initViews() {
		// Inflates with this view as the parent, so the layout's views become its children and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.common_title_view, this);
		barLayout = findViewById(R.id.common_title_bar);
		leftBtn = (TextView) findViewById(R.id.common_title_left_btn);
		centerText = (TextView) findViewById(R.id.common_title_center_text);
		rightBtn = (TextView) findViewById(R.id.common_title_right_btn);
		progressBar = (ProgressBar) findViewById(R.id.common_title_progress);
		dividerLine = findViewById(R.id.common_title_divider);
	}

	@Override
	protected void initListener() {
		// Needs initViews to have set leftBtn and rightBtn first, or setOnClickListener would
		// throw a NullPointerException.
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTitleClickListener != null) {
					onTitleClickListener.onLeftBtnClick();
				}
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTitleClickListener != null) {
					onTitleClickListener.onRightBtnClick();
				}
			}
		});
	}

	public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}

	public void setCenterTitleText(String text) {
		centerText.setText(text);
	}

	public void setCenterTitleText(int resId) {
		centerText.setText(resId);
	}

	public void setCenterTitleTextColor(int color) {
		centerText.setTextColor(color);
	}

	public void setTitleBackgroundColor(int color) {
		barLayout.setBackgroundColor(color);
	}

	public void setDividerLineVisibility(int visibility) {
		dividerLine.setVisibility(visibility);
	}

	/**
	 * Leaves any text as it is; the resource replaces whatever background the layout or an earlier
	 * call set.
	 */
	public void setLeftBtnBackgroud(int resId) {
		leftBtn.setBackgroundResource(resId);
	}

	/** null takes the back arrow away. */
	public void setLeftBtnBackgroud(Drawable drawable) {
		leftBtn.setBackground(drawable);
	}

	/** A text button in place of the back arrow. */
	public void setLeftBtnText(int resId) {
		setLeftBtnText(context.getString(resId));
	}

	public void setLeftBtnText(String text) {
		// Resource id 0 removes the background, so the text is not drawn over the arrow.
		leftBtn.setBackgroundResource(0);
		leftBtn.setText(text);
	}

	public void setLeftBtnVisibility(int visibility) {
		leftBtn.setVisibility(visibility);
	}

	public void setRightBtnBackgroud(int resId) {
		// Giving the right button an image or text also makes it visible, even if
		// setRightBtnVisibility hid it before.
		rightBtn.setVisibility(VISIBLE);
		rightBtn.setBackgroundResource(resId);
	}

	public void setRightBtnText(int resId) {
		setRightBtnText(context.getString(resId));
	}

	public void setRightBtnText(String text) {
		rightBtn.setVisibility(VISIBLE);
		rightBtn.setText(text);
	}

	public void setRightBtnTextColor(int color) {
		rightBtn.setTextColor(color);
	}

	/**
	 * A disabled view still shows but does not deliver clicks, so onRightBtnClick is not called
	 * while it is disabled.
	 */
	public void setRightBtnEnabled(boolean enabled) {
		rightBtn.setEnabled(enabled);
	}

	public void setRightBtnVisibility(int visibility) {
		rightBtn.setVisibility(visibility);
	}

	/** Page loading progress 0 to 100, shown as a line under the bar. */
	public void setProgress(int progress) {
		// Every update shows the bar, so callers only need setProgressBarVisibility to hide it
		// when loading ends.
		progressBar.setVisibility(VISIBLE);
		progressBar.setProgress(progress);
	}

	public void setProgressBarVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	/** Told of clicks on the title's buttons; override those needed. */
	public static abstract class OnTitleClickListener {
		/**
		 * Empty defaults let a subclass override just one of the two callbacks.
		 */
		public void onLeftBtnClick() {
		}

		public void onRightBtnClick() {
		}
	}
}
