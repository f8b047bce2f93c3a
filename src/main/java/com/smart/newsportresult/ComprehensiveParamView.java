/*
 * Fills a sport-result summary panel from one SportInfo: distance, duration, calories, pace,
 * speed, steps, cadence, stride and heart rate, each shown as "--" when zero. The record's source
 * chooses between a heart-rate block and a rhythm block, and its sport_type chooses the
 * training-target text. After filling, the panel may show a one-time problem-data dialog when
 * status is 2. Otherwise, unless point is 1, it shows a resend dialog for a sport still pending in
 * IDataSendRecorderDbHelper, whose button queues a new upload through SportDataNetHelper.
 * freshViews relies on the fields set in initViews, so it must run after the view is built.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.sport.HrMode;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

public class ComprehensiveParamView extends BaseRelativeLayout {

	private CustomFontDigitTextView distanceTextView = null;
	private CustomFontDigitTextView durationTextView = null;
	private CustomFontDigitTextView calorieTextView = null;
	private CustomFontTextView avgPaceTextView = null;
	private CustomFontTextView avgSpeedTextView = null;
	private CustomFontTextView totalStepsTextView = null;
	private CustomFontTextView avg_pitch_textview = null;
	private CustomFontTextView avgStrideTextView = null;
	private CustomFontTextView avg_hr_textview = null;
	private LinearLayout hrFlagLayout = null;
	private CustomFontTextView hrModetextview = null;
	private CustomFontTextView hrModeValuetextview = null;
	private CustomFontTextView custom2TextView = null;
	private CustomFontTextView hrPercentTextview = null;
	private CustomFontTextView trainTypeTextview = null;
	private CustomFontTextView trainTypeValueTextview = null;
	private LinearLayout avgSlopLayout = null;
	private TextView avgSlopTextView = null;
	
	/**
	 * Set through setPoint and 0 by default. Only the value 1 suppresses the unsynced-data dialog.
	 */
	private int point = 0;
	
	/**
	 * Set by freshViews so the resend button uploads the sport most recently shown, read at click
	 * time.
	 */
	private long sport_id = 0;
	
	public ComprehensiveParamView(Context context) {
		super(context);
		init();
	}
	
	
	public ComprehensiveParamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	public ComprehensiveParamView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	protected void init(){
		super.init();
	}
	
	public void setPoint(int point) {
		this.point = point;
	}

	@Override
	protected void initViews() {
		
		// Inflates the layout into this view; every findViewById below depends on ids in that
		// layout.
		LayoutInflater.from(context).inflate(R.layout.comprehensive_param_view, this);
		
		distanceTextView = (CustomFontDigitTextView) findViewById(R.id.distance_textview);
		durationTextView = (CustomFontDigitTextView) findViewById(R.id.duration_textview);
		calorieTextView = (CustomFontDigitTextView) findViewById(R.id.calorie_textview);
		avgPaceTextView = (CustomFontTextView) findViewById(R.id.avg_pace_textview);
		avgSpeedTextView = (CustomFontTextView) findViewById(R.id.avg_speed_textview);
		totalStepsTextView = (CustomFontTextView) findViewById(R.id.total_steps_textview);
		avg_pitch_textview = (CustomFontTextView) findViewById(R.id.avg_pitch_textview);
		avgStrideTextView = (CustomFontTextView) findViewById(R.id.avg_step_seq_textview);
		avg_hr_textview = (CustomFontTextView) findViewById(R.id.avg_hr_textview);
		hrFlagLayout = (LinearLayout) findViewById(R.id.hr_flag_layout);
		hrModetextview = (CustomFontTextView) findViewById(R.id.hr_mode_textview);
		hrModeValuetextview = (CustomFontTextView) findViewById(R.id.hr_mode_value_textview);
		custom2TextView = (CustomFontTextView) findViewById(R.id.custom_2_textView);
		hrPercentTextview = (CustomFontTextView) findViewById(R.id.hr_percent_textview);
		trainTypeTextview = (CustomFontTextView) findViewById(R.id.train_type_textview);
		trainTypeValueTextview = (CustomFontTextView) findViewById(R.id.train_type_value_textview);
		avgSlopLayout = (LinearLayout) findViewById(R.id.avg_slope_layout);
		avgSlopTextView = (TextView) findViewById(R.id.avg_slope_textview);
	}

	public void freshViews(SportInfo sportInfo){
		if(sportInfo != null){
			// The local variable shadows the field, so the field is updated explicitly for the
			// dialog's later use.
			long sport_id = sportInfo.getSport_id();
			this.sport_id = sport_id;
			
			int status = sportInfo.getStatus();		//状态
			double distance = sportInfo.getDistance();
			int duration = sportInfo.getDuration();
			double kcal = sportInfo.getKcal();
			int avg_pace = sportInfo.getAvg_pace();
			double speed = sportInfo.getSpeed();
			int steps = sportInfo.getStep();
			int avg_pitch = sportInfo.getAvg_pitch();
			int avg_hr = sportInfo.getAvg_hr();
			int sport_hr_type = sportInfo.getSport_hr_type();
			int target_min_hr = sportInfo.getTarget_min_hr();
			int target_max_hr = sportInfo.getTarget_max_hr();
			int sport_type = sportInfo.getSport_type();
			int hr_percent = sportInfo.getTarget_achieved_hr();
			double avg_stride = sportInfo.getAvg_stride();
			int source = sportInfo.getSource();
			int avgSlop = sportInfo.getAvg_slope();
			int rhythm_id = sportInfo.getRhythm_id();
			
			// Distance is in meters and goes through meter2Km before formatting. Calories are
			// rounded with double2Integer.
			distanceTextView.setText(0 == distance ? "--" : Number2Text.double2Text(MathUtil.meter2Km(distance)));
			durationTextView.setText((duration == 0) ? "--" : DateUtil.secondConvert2Hour(duration));
			calorieTextView.setText((0 == kcal) ? "--" : Number2Text.double2Text(MathUtil.double2Integer(kcal)));
			avgPaceTextView.setText(0 == avg_pace ? "--" : DateUtil.seconds2RunningPace(avg_pace));
			avgSpeedTextView.setText(0 == speed ? "--" : Number2Text.double2Text(speed) + " " + context.getString(R.string.km_per_hour_text));
			totalStepsTextView.setText(steps == 0 ? "--" : (steps + " " + context.getString(R.string.steps)));
			avg_pitch_textview.setText(avg_pitch == 0 ? "--" : (avg_pitch + " " + context.getString(R.string.steps_per_minute)));
			avg_hr_textview.setText(avg_hr == 0 ? "--" : (avg_hr + " " + context.getString(R.string.times_per_minute)));
			avgStrideTextView.setText(0 == avg_stride ? "--" : (Number2Text.double2Text(avg_stride) + " " + context.getString(R.string.meters_per_step)));
			
			
			
			// The slope row is visible only for source 2. Source 1, 0 or any other value hides it.
			avgSlopLayout.setVisibility(1 == source ? View.GONE : (2 == source ? View.VISIBLE : View.GONE));
			if(2 == source){
				avgSlopTextView.setText(avgSlop == 0 ? "--" : (avgSlop + " " + getResources().getString(R.string.unit_meter)));
			}
			
			// Sources 0 and 1 get the heart-rate block. Any other source, including 2, gets the
			// rhythm block, which shows rhythm_id and relabels the second caption.
			if(0 == source || 1 == source){
				hrFlagLayout.setVisibility(View.VISIBLE);
				// A sport_hr_type above 10 is a custom range with a fixed label. Values of 10 or
				// below go through HrMode, for example 12 is custom, 3 uses HrMode's text and 0
				// hides the block.
				if (sport_hr_type > 10) {
					hrModetextview.setText(R.string.string_1156);
					setCompoundDrawables(hrModetextview, R.drawable.custom_hr_icon);
					// Either bound being 0 shows "--" instead of a half-empty range.
					if (target_min_hr == 0 || target_max_hr == 0) {
						hrModeValuetextview.setText("--");
					} else {
						hrModeValuetextview.setText(target_min_hr + "~" + target_max_hr+ " " + context.getString(R.string.times_per_minute));	//次/分钟
					}
				} else {
					String hr_type_name = HrMode.getModeText(sport_hr_type);
					hrModetextview.setText(hr_type_name);
					
					
					setCompoundDrawables(hrModetextview, HrMode.getHrRangeIcon(sport_hr_type));
					
					
					if (sport_hr_type == 0) {
						hrModeValuetextview.setText("--");
						// With type 0 the whole flag layout is hidden, even though its text is set
						// first.
						hrFlagLayout.setVisibility(View.GONE);
					} else {
						if (target_min_hr == 0 || target_max_hr == 0) {
							hrModeValuetextview.setText("--");
						} else {
							hrModeValuetextview.setText(target_min_hr + "~" + target_max_hr + " " + context.getString(R.string.bpm_text));
						}
					}
				}
				
				hrPercentTextview.setText(hr_percent == 0 ? "--" : (hr_percent + "%"));
			}else{
				hrModetextview.setText(getResources().getString(R.string.rhythm_mode));
				custom2TextView.setText(getResources().getString(R.string.achivement_percent));
				hrModeValuetextview.setText(rhythm_id + " ");
				hrPercentTextview.setText(hr_percent == 0 ? "--" : (hr_percent + "%"));
			}
			
			//运动目标：1 自由，3 时间，2 距离
			setCompoundDrawables(trainTypeTextview, (sport_type == 1) ? R.drawable.type_free_icon : ((sport_type == 3) ?  
					R.drawable.type_time_icon : R.drawable.xunlian_loc_icon));
			
			// target_duration is in seconds and integer division truncates to minutes: 1500 gives
			// 25, 90 gives 1.
			if (sport_type == 3) {
				int target_duration = sportInfo.getTarget_duration();
				
				if (target_duration == 0) {
					trainTypeValueTextview.setText("--");
				} else {
					trainTypeValueTextview.setText((target_duration / 60) + " " + context.getString(R.string.minute_text));
				}
				
			} else if (sport_type == 2) {
				double target_distance = sportInfo.getTarget_distance();
				
				// target_distance is in meters, converted to km for display.
				if (0 == target_distance) {
					trainTypeValueTextview.setText("--");
				} else {
					trainTypeValueTextview.setText(Number2Text.double2Text(MathUtil.meter2Km(target_distance)) + " " + context.getString(R.string.km_text));
				}
			} else {
				// Any sport_type other than 2 or 3 gets the free-training text. The icon above
				// likewise gives the free icon only for 1 and the location icon for every type but
				// 1 and 3.
				trainTypeValueTextview.setText(R.string.string_1157);
			}
			
			// Status 2 takes precedence, so problem data never triggers the unsynced check.
			if(2 == status){//问题数据
				showProblemDataTipDialog();
			}else if(1 != point){
				// The pending list is read again on every freshViews call. sport_id autoboxes to
				// Long, so contains compares by value.
				ArrayList<Long> unSynsList = IDataSendRecorderDbHelper.getAllUnSuccessfullSendData();
				if(unSynsList.contains(sport_id)){
					showUnSysnTipDialog();
				}
			}
		}
	}
	
	private void setCompoundDrawables(TextView textView, int drawableResId){
		
	}
	
	/**
	 * Once true it stays true for the life of the view, so the problem-data dialog appears at most
	 * once per view across refreshes.
	 */
	private boolean problem_tip_shows = false;
	private void showProblemDataTipDialog(){
		if(!problem_tip_shows){
			problem_tip_shows = true;
			ProblemDataTipDialog dialog = new ProblemDataTipDialog(context);
			dialog.show();
		}
	}
	
	/**
	 * No guard flag here: each freshViews call that finds the sport pending opens another dialog.
	 */
	private void showUnSysnTipDialog(){
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		// Touching outside does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setTitleText(context.getString(R.string.string_181));
		dialog.setContent(context.getString(R.string.string_1158));
		dialog.setSingleBtnText(context.getString(R.string.string_1088));
		dialog.setSingleBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Queues a fresh upload for the field's sport_id, which sets its pending mark
				// again before sending.
				SportDataNetHelper.getInstance().sendSportData2Server(sport_id);
			}
		});
	}
}
