/*
 * Shows an icon and two lines of text describing how a workout was recorded, chosen by
 * setSportMode from a source code and a mode code. initViews inflates the layout into this view
 * and keeps the three child views. setSportMode only changes those views, so initViews must have
 * run first.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;

public class ResultSportModeLayoutView extends BaseRelativeLayout {

	private ImageView icon_imageView = null;
	private CustomFontTextView modeTextView = null;
	private CustomFontTextView modeTipTextView = null;

	public ResultSportModeLayoutView(Context context) {
		super(context);
		init();
	}

	public ResultSportModeLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultSportModeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.result_sport_mode_layout_view, this);

		icon_imageView = findViewById(R.id.icon_imageview);
		modeTextView = findViewById(R.id.mode_textview);
		modeTipTextView = findViewById(R.id.mode_tip_textview);

		// The empty click listener makes this layout consume taps, so they do not reach the views
		// underneath it.
		findViewById(R.id.top_layout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拦截点击事件，不做处理
			}
		});

	}

	/**
	 * Sources 0 and 1 choose by sportMode: modes 2 and 3 show a centred icon with a title and a
	 * tip, and mode 4 shows a stretched cover image with both texts cleared. Any other mode leaves
	 * the views as they were. Source 2 always shows the cover form, and any other source changes
	 * nothing.
	 */
	public void setSportMode(int source, int sportMode) {
		switch (source) {
			case 0:
			case 1: {
				if (2 == sportMode) {
					icon_imageView.setImageResource(R.drawable.indoor_sport_icon);
					icon_imageView.setScaleType(ImageView.ScaleType.CENTER);

					modeTextView.setText(R.string.string_1164);
					modeTipTextView.setText(R.string.string_1165);
				} else if (3 == sportMode) {
					icon_imageView.setImageResource(R.drawable.offline_sport_mode_icon);
					icon_imageView.setScaleType(ImageView.ScaleType.CENTER);

					modeTextView.setText(R.string.string_1166);
					modeTipTextView.setText(R.string.string_1167);
				} else if (4 == sportMode) {
					icon_imageView.setImageResource(R.drawable.paoku_sport_record_cover_icon);
					// FIT_XY stretches the cover image to fill the view, unlike the centred icons
					// above.
					icon_imageView.setScaleType(ImageView.ScaleType.FIT_XY);

					modeTextView.setText("");
					modeTipTextView.setText("");
				}
			}

				break;

			case 2: {
				icon_imageView.setImageResource(R.drawable.paoku_sport_record_cover_icon);
				icon_imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				modeTextView.setText("");
				modeTipTextView.setText("");
			}
				break;

			default:
				break;
		}
	}

}
