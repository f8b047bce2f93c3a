/*
 * Full-screen countdown shown before a run starts. A five-second CountDownTimer shows an animated
 * number each second, then "GO", and finally reports to an optional TimeCounterListener.
 * Dismissing, whether from the cancel button or after the timer ends, first stops the timer and
 * the animation so that no later tick or finish callback runs.
 */
package com.smart.newsport;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontDigitTextView;

import java.util.ArrayList;

public class SportStartCounterDialog extends BaseDialog
{
	private static final long MAX_SECONDS = 5;

	private CustomFontDigitTextView numTextView = null;
	private CountDownTimer countDownTimer = null;
	
	public SportStartCounterDialog(Context context)
	{
		super(context, R.style.photo_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_start_counter_dialog_view);

		init();
		startTimer();
	}

	@Override
	protected void initViews()
	{
		numTextView = (CustomFontDigitTextView) findViewById(R.id.num_textview);
	}

	@Override
	protected void initListeners()
	{
		ArrayList<Integer> idList = new ArrayList<>();
		idList.add(R.id.cancel_textview);
		for (Integer id : idList)
		{
			findViewById(id).setOnClickListener(listener);
		}
	}

	private void startTimer()
	{
		countDownTimer = new CountDownTimer(MAX_SECONDS * 1000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// Each tick restarts an 800 ms animation, which ends before the next 1000 ms tick.
				showAnim();
				// Shows the whole seconds left minus one, so the last second reads GO. Example:
				// 4990 ms left gives 4 and shows 3, and 1990 ms gives 1 and shows GO.
				long seconds = millisUntilFinished / 1000;
				if (seconds > 1)
				{
					int sec = (int) seconds - 1;
					numTextView.setText("" + sec);
				}
				else
				{
					numTextView.setText("GO");
				}
			}

			@Override
			public void onFinish()
			{
				numTextView.setText("");
				stopAnim();
				// Without a listener the dialog closes at once. With one, the dismissal is posted
				// one second ahead and onTimeFinished runs while the now empty dialog is still on
				// screen.
				if (SportStartCounterDialog.this.timeCounterListener == null)
				{
					dismiss();
				}
				else
				{
					handler.sendEmptyMessageDelayed(1, 1000);
					SportStartCounterDialog.this.timeCounterListener.onTimeFinished();
				}
			}
		};

		countDownTimer.start();
	}

	private void stopTimer()
	{
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	/**
	 * Only the latest animator is kept, because each tick replaces it.
	 */
	private ObjectAnimator animator = null;

	private void showAnim()
	{
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0.4f, 0.6f, 1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1.9f, 1.3f, 0.9f, 0.8f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1.9f, 1.3f, 0.9f, 0.8f);
		animator = ObjectAnimator.ofPropertyValuesHolder(numTextView, pvhX, pvhY, pvhZ).setDuration(800);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	private void stopAnim()
	{
		if (animator != null)
		{
			animator.cancel();
			animator = null;
		}
	}

	private TimeCounterListener timeCounterListener = null;

	/**
	 * The listener is optional; with null the dialog simply closes itself when time runs out.
	 */
	public void setTimeCounterListener(TimeCounterListener timeCounterListener)
	{
		this.timeCounterListener = timeCounterListener;
	}

	// 计时器监听器
	public static class TimeCounterListener
	{
		// 计时结束
		public void onTimeFinished()
		{
		}

		public void onStart()
		{
		}

		public void onCancel()
		{
		}
	}

	@Override
	public void dismiss()
	{
		// Cancel the animator and timer before closing so that onTick and onFinish cannot touch
		// the view or call the listener afterwards.
		stopAnim();
		stopTimer();
		super.dismiss();
	}
	
	@Override
	public void show()
	{
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();

		// The size is set after super.show() so that the full screen width and height apply to the
		// shown window.
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		layoutParams.width = displayMetrics.widthPixels;
		layoutParams.height = displayMetrics.heightPixels;
		window.setAttributes(layoutParams);
	}

	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.cancel_textview:
					// Dismissing first stops the countdown before onCancel runs, so onTimeFinished
					// never fires for a cancelled countdown.
					dismiss();
					if (timeCounterListener != null)
					{
						timeCounterListener.onCancel();
					}
					break;
			}
		}
	};

	/**
	 * Message 1 is the delayed dismissal posted by onFinish.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					dismiss();
					break;
			}
		}
	};
}
