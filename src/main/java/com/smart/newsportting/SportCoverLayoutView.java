/*
 * A workout screen overlay that shows live sport data either on a full cover panel or on a compact
 * panel once the top layout has slid down. The data setters send each value to the cover's
 * parameter and heart-rate child views or to the shrink view, depending on isCover_showing, and
 * drop it while screen_is_showing is false. Slide animations move topLayout along the Y axis;
 * is_anim_updating blocks new ones until the running one ends, and is_sreen_locked blocks map,
 * back, setting and broadcast actions. Control events from the child control view are passed on to
 * an optional SportCoverListener.
 */
package com.smart.newsportting;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.base.IAnimatorListener;
import com.smart.newsport.SportParam;
import com.smart.newsport.SportSettingDialog;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.voice.VoiceHelper;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SportCoverLayoutView extends BaseRelativeLayout {

	private GpsStatusLayoutView gpsStatusLayoutView = null;
	private LinearLayout topLayout = null;
	private LinearLayout upLayout = null;
	private CustomFontTextView batteryLevelTextView = null;
	private CustomFontTextView goalTextView = null;
	private ImageView mapImageView = null;
	private CustomFontTextView goalLeftTextView = null;
	private CustomFontTextView valueTextView = null;
	private CustomFontTextView valueUnitTextView = null;

	private SportHrLayoutView sportHrLayoutView = null;
	private SportDataParamLayoutView sportDataParamLayoutView = null;
	private ShrinkDataLayoutView shrinkDataLayoutView = null;
	private SportControlLayoutView sportControlLayoutView = null;

	/**
	 * Its parity picks the next shrink position in onMapClick; showCoverView resets it to 0, so
	 * the first map click after a new collapse uses the odd branch.
	 */
	private int onMapClickCount = 0;
	/**
	 * True while the full cover panel is up; showAnim sets it false before its slide starts, so
	 * from then on data goes to the shrink view, which only becomes visible when the slide ends.
	 */
	private boolean isCover_showing = true;
	/**
	 * Set from outside; while false, data and battery setters discard updates rather than store
	 * them.
	 */
	private boolean screen_is_showing = true;
	/**
	 * Set and cleared only by the ControlListener lock and unlock callbacks.
	 */
	private boolean is_sreen_locked = false;

	/**
	 * True from the start of a cover slide until its end callback; the show and hide paths check
	 * it before starting another slide.
	 */
	private boolean is_anim_updating = false;

	/**
	 * Read from SportParam in initSportViews; the distance is in meters (it goes through meter2Km)
	 * and the duration is in seconds (divided by 60 for minutes).
	 */
	private double target_distance = 0;
	private int target_duration = 0;
	/**
	 * These labels are resolved from the application instance when the view is constructed, so
	 * that instance must already exist.
	 */
	private String targetText = IApplication.getInstance().getString(
			R.string.target);
	private String kmText = IApplication.getInstance().getString(
			R.string.km_text);
	private String minuteText = IApplication.getInstance().getString(
			R.string.minute_text);

	public SportCoverLayoutView(Context context) {
		super(context);
		init();
	}

	public SportCoverLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportCoverLayoutView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// The layout is inflated into this view, so the findViewById lookups below search its
		// children.
		LayoutInflater.from(context).inflate(R.layout.sport_cover_layout_view,
				this);

		gpsStatusLayoutView = (GpsStatusLayoutView) findViewById(R.id.gps_status_layoutview);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		upLayout = (LinearLayout) findViewById(R.id.up_layout);
		batteryLevelTextView = (CustomFontTextView) findViewById(R.id.battery_level_textview);
		goalTextView = (CustomFontTextView) findViewById(R.id.goal_textview);
		mapImageView = (ImageView) findViewById(R.id.map_imageview);
		goalLeftTextView = (CustomFontTextView) findViewById(R.id.goal_left_textview);
		valueTextView = (CustomFontTextView) findViewById(R.id.value_textview);
		valueUnitTextView = (CustomFontTextView) findViewById(R.id.value_unit_textview);

		sportHrLayoutView = (SportHrLayoutView) findViewById(R.id.sport_hr_layoutview);
		sportDataParamLayoutView = (SportDataParamLayoutView) findViewById(R.id.sport_data_param_view);
		shrinkDataLayoutView = (ShrinkDataLayoutView) findViewById(R.id.shrink_data_view);
		sportControlLayoutView = (SportControlLayoutView) findViewById(R.id.control_layoutview);
		sportControlLayoutView.setSportControlListener(new ControlListener());
		initSportViews();
		// The view starts in the disconnected state until onDevConnected is called.
		onDevErrorState();
	}

	/**
	 * SPORT_TYPE 1 hides both goal labels, 2 sets a distance goal and any other value sets a time
	 * goal; for example, TARGET_TIME 1800 gives min = 30, shown as the target and as the starting
	 * remaining value.
	 */
	private void initSportViews() {
		if (SportParam.SPORT_TYPE == 1) {
			goalTextView.setVisibility(View.INVISIBLE);
			goalLeftTextView.setVisibility(View.INVISIBLE);
		} else {
			goalTextView.setVisibility(View.VISIBLE);
			goalLeftTextView.setVisibility(View.VISIBLE);
			if (SportParam.SPORT_TYPE == 2) {
				target_distance = SportParam.TARGET_DISTANCE;
				String text_1 = Number2Text
						.double2Text(MathUtil.meter2Km(target_distance));
				goalTextView.setText(targetText + " " + text_1 + " " + kmText);
				goalLeftTextView.setText(leftText + " " + text_1 + kmText);
			} else {
				target_duration = SportParam.TARGET_TIME;
				int min = target_duration / 60;
				goalTextView.setText(targetText + " " + min + " " + minuteText);
				goalLeftTextView.setText(leftText + " " + min + minuteText);
			}
		}

		// In SPORT_MODE 2 the map button is removed, so the cover can then only be collapsed from
		// the control view or by broadcast.
		if (2 == SportParam.SPORT_MODE) {
			mapImageView.setVisibility(View.GONE);
		}

		setSportType(SportParam.SPORT_TYPE);
	}

	@Override
	protected void initListener() {
		// Both views share one click listener, which ignores clicks while the screen is locked.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.map_imageview);
		idList.add(R.id.setting_textview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * The headline value and unit text views are handed over with the type, so the parameter view
	 * fills them itself.
	 */
	public void setSportType(int type) {
		sportDataParamLayoutView.setSportType(type, valueTextView,
				valueUnitTextView);
	}

	/**
	 * While the cover is shown and the sport has a time goal (type 3), the remaining-time label is
	 * also refreshed; the distance argument is not used on that path.
	 */
	public void setTime(int timer) {
		if (screen_is_showing) {
			if (isCover_showing) {
				sportDataParamLayoutView.setTime(timer);
				if (SportParam.SPORT_TYPE == 3) {
					freshLefeGoalText(timer, 0.0);
				}
			} else {
				shrinkDataLayoutView.setTime(timer);
			}
		}
	}

	/**
	 * While the cover is shown and the sport has a distance goal (type 2), the remaining-distance
	 * label is also refreshed.
	 */
	public void setDistance(double value) {
		if (screen_is_showing) {
			if (isCover_showing) {
				sportDataParamLayoutView.setDistance(value);
				if (SportParam.SPORT_TYPE == 2) {
					freshLefeGoalText(0, value);
				}
			} else {
				shrinkDataLayoutView.setDistance(value);
			}

		}
	}

	public void setPace(int value) {
		if (screen_is_showing) {
			if (isCover_showing) {
				sportDataParamLayoutView.setPace(value);
			} else {
				shrinkDataLayoutView.setPace(value);
			}
		}
	}

	public void setPitch(int value) {
		if (screen_is_showing) {
			if (isCover_showing) {
				sportDataParamLayoutView.setPitch(value);
			} else {
				shrinkDataLayoutView.setPitch(value);
			}
		}
	}

	/**
	 * On the cover the heart rate goes to both the heart-rate view and the parameter view; when
	 * collapsed only the shrink view gets it.
	 */
	public void setHr(int value) {
		if (screen_is_showing) {
			if (isCover_showing) {
				sportHrLayoutView.setCurrentHr(value);
				sportDataParamLayoutView.setHr(value);
			} else {
				shrinkDataLayoutView.setCurrentHr(value);
			}
		}
	}

	private String leftText = IApplication.getInstance().getString(
			R.string.string_1272);
	private String kmLeftText = IApplication.getInstance().getString(
			R.string.km_text);

	private ObjectAnimator close_cover_animator = null;
	private ObjectAnimator show_shrink_animator = null;
	private ObjectAnimator close_shrink_animator = null;
	ObjectAnimator show_cover_animator = null;

	/**
	 * Remaining goal text: for target_distance 5000 and distance 3200, left_distance is 1800,
	 * shown in km through meter2Km; for target_duration 1800 and time 1500, 300 seconds go to
	 * seconds2MinTxt. At zero or below, string_1273 is shown instead.
	 */
	private void freshLefeGoalText(int time, Double distance) {
		if (screen_is_showing && SportParam.SPORT_TYPE != 1) {
			if (SportParam.SPORT_TYPE == 2) {
				double left_distance = MathUtil.subtract(target_distance,
						distance);
				if (left_distance <= 0) {
					goalLeftTextView.setText(R.string.string_1273);
				} else {
					goalLeftTextView
							.setText(leftText
									+ " "
									+ Number2Text.double2Text(MathUtil
											.meter2Km(left_distance)) + " "
									+ kmLeftText);
				}
			} else {
				int left_time = target_duration - time;
				if (left_time <= 0) {
					goalLeftTextView.setText(R.string.string_1273);
				} else {
					goalLeftTextView.setText(leftText + " "
							+ DateUtil.seconds2MinTxt(left_time));
				}
			}
		}

	}

	/**
	 * Ranges go to both heart-rate displays regardless of which panel is visible or whether the
	 * screen is showing.
	 */
	public void setHrRanges(int[] ranges) {
		sportHrLayoutView.setHrRanges(ranges);
		shrinkDataLayoutView.setHrRanges(ranges);
	}

	/**
	 * Collapses the cover: the animator is built once, with its end position fixed from the screen
	 * height at that moment (top edge moved to 134dp above the bottom). It does not check
	 * isCover_showing, only whether an animation is running.
	 */
	private void showAnim() {
		if (!is_anim_updating) {
			{
				isCover_showing = false;
				is_anim_updating = true;
				topLayout.setBackgroundColor(getResources().getColor(R.color.c7));
				gpsStatusLayoutView.setVisibility(View.VISIBLE);
				if (close_cover_animator == null) {
					close_cover_animator = ObjectAnimator.ofFloat(topLayout,
							View.TRANSLATION_Y,
							(float) (DeviceInfo
									.getScreenHeight(context) - DeviceInfo.dip2px(
									context, 134)));
					close_cover_animator.setDuration(400);
					close_cover_animator.setInterpolator(new AccelerateInterpolator());
					close_cover_animator.addListener(new IAnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// On finish the temporary background is cleared and the upper panel is
							// swapped for the shrink data view; only after this can a new
							// animation start.
							topLayout.setBackgroundColor(getResources().getColor(
									com.prinevo.sdk.util.R.color.transparent));
							upLayout.setVisibility(View.GONE);
							shrinkDataLayoutView.setVisibility(View.VISIBLE);
							sportControlLayoutView.setMapLayoutVis(View.INVISIBLE);
							onCoverLayoutchged(0);
							is_anim_updating = false;
						}
					});
				}
				close_cover_animator.start();
			}
		}
	}

	/**
	 * Alternates the collapsed panel between two heights: odd counts move the top edge to 266dp
	 * above the screen bottom, even counts back to 140dp. These 200 ms slides do not set
	 * is_anim_updating.
	 */
	private void onMapClick() {
		if (!is_anim_updating) {
			{
				onMapClickCount++;
				if (1 == (onMapClickCount % 2)) {
					if (show_shrink_animator == null) {
						int value = (DeviceInfo
								.getScreenHeight(context) - DeviceInfo.dip2px(
								context, 266));
						show_shrink_animator = ObjectAnimator.ofFloat(topLayout,
								View.TRANSLATION_Y, value);
						show_shrink_animator.setDuration(200);
						show_shrink_animator.setInterpolator(new AccelerateInterpolator());
					}
					show_shrink_animator.start();
				} else {
					if (close_shrink_animator == null) {
						int value = (DeviceInfo
								.getScreenHeight(context) - DeviceInfo.dip2px(
								context, 140));
						close_shrink_animator = ObjectAnimator.ofFloat(topLayout,
								View.TRANSLATION_Y, value);
						close_shrink_animator.setDuration(200);
						close_shrink_animator.setInterpolator(new AccelerateInterpolator());
					}
					close_shrink_animator.start();
				}
			}
		}
	}

	/**
	 * Slides topLayout back to translation 0; callers check is_anim_updating first, and this
	 * method sets it itself before starting.
	 */
	private void showCoverView() {
		is_anim_updating = true;
		if (show_cover_animator == null) {
			show_cover_animator = ObjectAnimator.ofFloat(topLayout,
					View.TRANSLATION_Y, 0);
			show_cover_animator.setDuration(400);
			show_cover_animator.setInterpolator(new AccelerateInterpolator());
			show_cover_animator.addListener(new IAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// The views are swapped when the slide starts, so the upper panel is visible
					// while it moves up.
					shrinkDataLayoutView.setVisibility(View.GONE);
					upLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					gpsStatusLayoutView.setVisibility(View.GONE);
					isCover_showing = true;
					sportControlLayoutView.setMapLayoutVis(View.VISIBLE);
					onCoverLayoutchged(1);
					is_anim_updating = false;
				}
			});

		}
		show_cover_animator.start();
		onMapClickCount = 0;
	}

	private String batteryFormat = IApplication.getInstance().getString(
			R.string.string_1254);

	/**
	 * The voice helper gets every battery level, even when the text update is skipped because the
	 * screen is hidden.
	 */
	public void onBatteryChg(int battery_level) {
		if (screen_is_showing) {
			batteryLevelTextView.setText(MessageFormat.format(batteryFormat,
					battery_level));
		}

		VoiceHelper.getInstance().speak_onDevBatteryLow(battery_level);
	}

	/**
	 * Puts both the heart-rate view and the data views into their disconnected state.
	 */
	public void onDevErrorState() {
		sportHrLayoutView.onDevDisconnect();
		onDevDisconnect();
	}

	public void onDevConnected() {
		sportHrLayoutView.onDevConnect();
		sportDataParamLayoutView.onDevConnected();
		shrinkDataLayoutView.onDevConnect();
	}

	public void onDevDisconnect() {
		sportDataParamLayoutView.onDevDisconnect();
		shrinkDataLayoutView.onDevDisconnect();
	}

	public void click2Continue() {
		sportControlLayoutView.click2Continue();
	}

	public void click2Pause() {
		sportControlLayoutView.click2Pause();
	}

	/**
	 * Only arrays of exactly two elements are handled, with the first as the current heart rate;
	 * the second element and arrays of any other length are ignored.
	 */
	public void onDevDataReceived(int[] data) {

		if (data.length == 2) {
			int current_hr = data[0];
			setHr(current_hr);
		}

	}

	/**
	 * Reopens the cover only when it is collapsed, unlocked and not animating; otherwise nothing
	 * happens.
	 */
	public void onBackPressed() {
		if (!is_sreen_locked) {
			if (!isCover_showing && !is_anim_updating) {
				showCoverView();
			}
		}
	}

	public boolean isCover_showing() {
		return isCover_showing;
	}

	/**
	 * Base class with empty callbacks, so a subclass overrides only the events it needs.
	 */
	public static class SportCoverListener {
		public void onUserLayoutClick() {
		}

		public void onPause() {
		}

		public void onContinue() {
		}

		public void onLock() {
		}

		public void onUnLock() {

		}

		public void onCompelete() {
		}

		/**
		 * status is 0 after the cover has collapsed and 1 after it has reopened.
		 */
		public void onCoverLayoutchg(int status) {
		}

	}

	/**
	 * Collapses when the cover is up (showAnim checks the animation flag itself); otherwise
	 * reopens, unless a slide is running.
	 */
	private void onMapLayoutClicked() {
		if (!is_sreen_locked)
			if (isCover_showing) {
				showAnim();
			} else if (!is_anim_updating) {
				showCoverView();
			}
	}

	private void onCoverLayoutchged(int status) {
		if (sportCoverListener != null) {
			sportCoverListener.onCoverLayoutchg(status);
		}
	}

	/**
	 * Passes control-view events on to sportCoverListener when one is set; map clicks are handled
	 * locally.
	 */
	class ControlListener extends SportControlLayoutView.SportControlListener {

		@Override
		public void onMapLayoutClick() {
			onMapLayoutClicked();
		}

		@Override
		public void onUserLayoutClick() {
			if (sportCoverListener != null) {
				sportCoverListener.onUserLayoutClick();
			}
		}

		@Override
		public void onPause() {
			if (sportCoverListener != null) {
				sportCoverListener.onPause();
			}
		}

		@Override
		public void onContinue() {
			if (sportCoverListener != null) {
				sportCoverListener.onContinue();
			}
		}

		@Override
		public void onLock() {
			if (sportCoverListener != null) {
				sportCoverListener.onLock();
			}
			// The lock is stored here, for the click, back and broadcast guards, and pushed to the
			// parameter view.
			SportCoverLayoutView.this.is_sreen_locked = true;
			sportDataParamLayoutView.setIs_sreen_locked(true);

		}

		@Override
		public void onUnLock() {
			if (sportCoverListener != null) {
				sportCoverListener.onUnLock();
			}
			SportCoverLayoutView.this.is_sreen_locked = false;
			sportDataParamLayoutView.setIs_sreen_locked(false);
			// The map control is restored only on the full cover; when collapsed it stays
			// invisible, as set by showAnim.
			if (isCover_showing) {
				sportControlLayoutView.setMapLayoutVis(View.VISIBLE);
			}
		}

		@Override
		public void onCompelete() {
			if (sportCoverListener != null) {
				sportCoverListener.onCompelete();
			}
		}
	}

	private void onSettingClick() {
		SportSettingDialog dialog = new SportSettingDialog(context);
		dialog.show();
		// The place value is set after show(), on the dialog that is already showing.
		dialog.setUsePlace(2);
	}

	public void setScreen_is_showing(boolean screen_is_showing) {
		this.screen_is_showing = screen_is_showing;
	}

	private SportCoverListener sportCoverListener = null;

	public void setSportCoverListener(SportCoverListener sportCoverListener) {
		this.sportCoverListener = sportCoverListener;
	}

	/**
	 * Action strings that onBroadCastReceive answers.
	 */
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_PBZN_onMapClick");
		list.add("LD_PBZN_showCoverView");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The lock is checked here; the animation guard is inside onMapClick. The cover is
		// reopened only when unlocked and not animating.
		if ("LD_PBZN_onMapClick".equals(action)) {
			if (!is_sreen_locked)
				onMapClick();
		} else if ("LD_PBZN_showCoverView".equals(action)) {
			if (!is_sreen_locked && !is_anim_updating) {
				showCoverView();
			}
		}

	}

	/**
	 * Handles the map and setting views registered in initListener; clicks are ignored while the
	 * screen is locked.
	 */
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!is_sreen_locked)
				switch (v.getId()) {
				case R.id.map_imageview:
					showAnim();
					break;
				case R.id.setting_textview:
					onSettingClick();
					break;
				default:
					break;
				}
		}
	};
}
