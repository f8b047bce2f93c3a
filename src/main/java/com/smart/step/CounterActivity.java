/*
 * Shows two step readings fed by a listener registered with CallBackControl. A type 1 value
 * replaces the text of one view, while type 2 values are summed into the other view.
 * StepDetectorHelper is created in onCreate and stopped in onDestroy, so detection lasts as long
 * as the activity.
 */
package com.smart.step;

import android.os.Bundle;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CustomFontTextView;
import com.smart.listener.CallBackControl;
import com.smart.listener.StepDetectorListener;

public class CounterActivity extends BaseActivitiy {

	private CustomFontTextView counter_textView = null;
	private CustomFontTextView detector_textView = null;
	private StepDetectorHelper stepDetectorHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.counter_activity_view);
		super.onCreate(savedInstanceState);
		stepDetectorHelper = new StepDetectorHelper(this);
		CallBackControl.getInstance().addStepDetectorListener(
				stepDetectorListener);
	}

	@Override
	protected void initViews() {
		counter_textView = (CustomFontTextView) findViewById(R.id.counter_textView);
		detector_textView = (CustomFontTextView) findViewById(R.id.step_detector_textView);
	}

	/**
	 * Running sum of type 2 values, for example 2 then 3 shows 5. It is read and written only
	 * inside the UI-thread runnable.
	 */
	int steps = 0;

	StepDetectorListener stepDetectorListener = new StepDetectorListener() {

		@Override
		public void onStepForwards(final int type, final int value) {

			// The callback can run off the main thread, and views may only be changed on the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 1: step counter total, 2: detected steps to accumulate
					switch (type) {

					case 1:
						counter_textView.setText(String.valueOf(value));
						break;

					case 2:
						steps += value;
						detector_textView.setText(String.valueOf(steps));
						break;

					default:
						break;
					}
				}
			});

		}
	};

	@Override
	protected void onDestroy() {
		stepDetectorHelper.onStop();
		super.onDestroy();
	}

}
