/*
 * Turns a runner's progress toward a fixed target distance into spoken prompts. The constructor
 * fixes the half and 80% thresholds from SportParam.TARGET_DISTANCE. speak classifies the current
 * distance with one-shot flags, builds a comma-joined sentence from SportCalculateHelper
 * statistics and the VoiceTipValue switches, and hands it to BaiduVoice. onSportComplete builds a
 * summary from a finished SportInfo instead. setVoiceTipValue must be called before either,
 * because every text builder dereferences voiceTipValue without a null check.
 */
package com.smart.voice;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.calorie.CalorieUtil;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.system.VoiceTipValue;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.text.MessageFormat;
import java.util.Random;

public class DisModeVoiceHelper {
	private SportCalculateHelper sportCalculateHelper = null;

	/**
	 * Read once in the constructor, so a later change to SportParam.TARGET_DISTANCE does not move
	 * any threshold of an existing instance; it is handed to MathUtil.meter2Km for spoken
	 * kilometres.
	 */
	private double target_distance = 0;// 目标距离

	private double half_target_distance = 0;// 一半目标距离

	private double percent_80_target_distance = 0;

	/**
	 * One-shot latches used only by getSpeakType; nothing in this class resets them, so each
	 * instance covers a single run.
	 */
	private boolean half_skiped = false;

	private boolean percent_80_skiped = false;

	private boolean has_completed = false;

	private VoiceTipValue voiceTipValue = null;

	/**
	 * Counters used only by get_distance_type, independent of the getSpeakType latches, so calling
	 * one classifier does not consume the other's milestones.
	 */
	private int half_count = 0;

	private int percent_80_count = 0;

	public DisModeVoiceHelper(SportCalculateHelper sportCalculateHelper) {
		this.sportCalculateHelper = sportCalculateHelper;
		this.target_distance = SportParam.TARGET_DISTANCE;
		// For a 10000 target this gives 5000 for half and 8000 for the 80% mark.
		half_target_distance = MathUtil.divide(target_distance, 2, 2);
		percent_80_target_distance = target_distance * 0.8;
	}

	public void setVoiceTipValue(VoiceTipValue voiceTipValue) {
		this.voiceTipValue = voiceTipValue;
	}

	/**
	 * time is passed through as the elapsed duration in seconds for DateUtil.seconds2MinTxt; an
	 * empty result, e.g. when every switch is off, is not spoken.
	 */
	public void speak(int time, double distance) {
		int speakType = getSpeakType(distance);

		String speak_text = getSpeakText(speakType, time, distance);

		if (!TextUtils.isEmpty(speak_text)) {
			BaiduVoice.getInstance().speak(true, speak_text);
		}
	}

	/***
	 * 运动完成
	 * 
	 * @param sportInfo
	 */
	public void onSportComplete(SportInfo sportInfo) {
		// Unlike speak, the text is passed on without an emptiness check, so a null sportInfo
		// sends an empty string.
		String speak_text = getCompeleteText(sportInfo);
		
		BaiduVoice.getInstance().speak(true, speak_text);
	}

	/**
	 * Order of the branches matters: the half milestone is checked before the 80% one, so one call
	 * can report at most one milestone. With target 10000, calls at 5200, 5300, 8100, 8500, 10000,
	 * 10500 return 2, 3, 4, 3, 5, then 1 again, since after completion no branch matches and the
	 * default is used. Type 6 is never returned here.
	 */
	private int getSpeakType(double distance) {
		int result = 1;
		//计算播报类型
		// 1：公里提示
		// 2：到达一半
		// 3：剩余里程
		// 4：快结束
		// 5：运动结束
		// 6：突破记录

		if (distance < half_target_distance) {
			return 1;
		} else if (distance >= half_target_distance && half_skiped == false) {
			half_skiped = true;
			return 2;
		} else if (distance > half_target_distance
				&& distance < target_distance) {
			if (distance >= percent_80_target_distance
					&& percent_80_skiped == false) {
				percent_80_skiped = true;
				return 4;
			}
			return 3;
		} else if (distance >= target_distance && has_completed == false) {
			has_completed = true;
			return 5;
		}

		return result;
	}

	/**
	 * Returns 0 below half, 1 on the first call at or past half, 2 on the first call in the
	 * 80%-to-target band, and 0 otherwise, including at or beyond the target.
	 */
	public int get_distance_type(double distance) {
		int result = 0;
		
		// 1：中间
		// 2:快结束

		if (distance < half_target_distance) {
			return 0;
		} else if (distance >= half_target_distance && half_count == 0) {
			//第一次到达一半里程的时候
			half_count++;
			return 1;
		} else if (distance > half_target_distance
				&& distance < target_distance) {
			if (distance >= percent_80_target_distance
					&& percent_80_count == 0) {
				percent_80_count++;
				return 2;
			}
			return 0;
		} 

		return result;
	}

	/**
	 * Types 1 and 3 use statistics for the current kilometre, while 2, 5 and 6 use whole-run
	 * averages. Distance, time and heart rate parts are added when their switch equals 0, but
	 * pace, steps, pitch, calories and the posture tip are added when theirs equals 1. Each part
	 * ends with a comma, and an unknown type yields an empty string.
	 */
	public String getSpeakText(int type, int time, double distance) {
		StringBuilder builder = new StringBuilder();

		switch (type) {
		case 1:
			// Floors the distance to a 500 multiple before conversion, so 6730 reports 6.5 and
			// km_seq selects the kilometre whose pace, heart rate and steps are read.
			double km = parse_distance(distance);

			int km_seq = MathUtil.double2Integer(km);
			
			String km_text = "";
			String duration_text = "";
			String pace_text = "";
			String avg_hr = "";
			String step_text = "";
			String pitch_text = "";
			String kcal_text = "";

			int duration = time;
			
			int pace = sportCalculateHelper.getKmPace(km_seq);
			int hr = sportCalculateHelper.getkmAvgHr(km_seq);
			int steps = sportCalculateHelper.getTotalSteps();
			int pitch = sportCalculateHelper.getKmSteps(km_seq);
			double kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			

			// A km of 0, i.e. under 500, drops the distance part entirely rather than speaking
			// zero.
			if (voiceTipValue.getDis_is_open() == 0 && 0 != km) {
				km_text = MessageFormat.format(getString(R.string.string_1340), Number2Text.double2Text(km));
				builder.append(km_text).append(",");
			}
			if (voiceTipValue.getTime_is_open() == 0 && duration != 0) {
				duration_text = getString(R.string.string_1336) + DateUtil.seconds2MinTxt(duration);

				builder.append(duration_text).append(",");
			}
			if (1 == voiceTipValue.getPace_is_open() && pace != 0) {
				pace_text = getString(R.string.string_1341)
						+ DateUtil.seconds2MinTxt(pace);
				builder.append(pace_text).append(",");
			}
			
			if (voiceTipValue.getHr_is_open() == 0 && hr != 0) {
				avg_hr = getString(R.string.string_1342) + Number2Text.n2Text(hr);
				builder.append(avg_hr).append(",");
			}
			
			if (1 == voiceTipValue.getStep_is_open() && steps != 0) {
				step_text = MessageFormat.format(getString(R.string.string_1337),steps);
				builder.append(step_text).append(",");
			}
			if (1 == voiceTipValue.getPitch_is_open() && pitch != 0) {
				pitch_text = getString(R.string.string_1343) + pitch;
				builder.append(pitch_text).append(",");
			}
			
			if (1 == voiceTipValue.getKcal_is_open() && 0 != kcal) {
				kcal_text = MessageFormat.format(getString(R.string.string_1338), kcal);
				builder.append(kcal_text).append(",");
			}
			
			if(1 == voiceTipValue.getPosture_is_open()){
				String [] arrays = IApplication.getInstance().getResources().getStringArray(R.array.running_tip);
				
				int len = arrays.length;
				
				// nextInt(20) % len can only reach indexes 0 to min(19, len - 1), so entries past
				// the twentieth are never chosen.
				String tips = arrays[new Random().nextInt(20) % len];
				
				builder.append(tips);
			}

			break;
		case 2:
			
			double total_km = MathUtil.meter2Km(target_distance);
			// The spoken remainder at the halfway point is half the target in kilometres, not
			// target minus actual distance.
			double left_km = MathUtil.divide(total_km, 2, 2);
			
			String left_km_time = "";
			String middle_pace_text = "";
			String middle_avg_hr = "";
			String middle_steps = "";
			
			String middle_pitch_text = "";
			String middle_is_open_kcal = "";
			
			// Locals declared in case 1 are reused here because switch cases share one scope; they
			// are reassigned before use.
			duration = time;
			pace = sportCalculateHelper.getAvgPace();
			hr = sportCalculateHelper.getAvgHr();
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			
			builder.append(getString(R.string.string_1345));

			if (voiceTipValue.getDis_is_open() == 0 && 0 != left_km) {
				left_km_time = MessageFormat.format(getString(R.string.string_1344), Number2Text.double2Text(left_km));
				builder.append(left_km_time).append(",");
			}
			if (voiceTipValue.getTime_is_open() == 0 && duration != 0) {
				duration_text = getString(R.string.string_1336)
						+ DateUtil.seconds2MinTxt(duration);

				builder.append(duration_text).append(",");
			}
			if (1 == voiceTipValue.getPace_is_open() && pace != 0) {
				middle_pace_text = getString(R.string.string_1341)
						+ DateUtil.seconds2MinTxt(pace);
				builder.append(middle_pace_text).append(",");
			}
			if (voiceTipValue.getHr_is_open()  == 0&& hr != 0) {
				middle_avg_hr = getString(R.string.string_1342) + Number2Text.n2Text(hr);
				builder.append(middle_avg_hr).append(",");
			}
			
			if (1 == voiceTipValue.getStep_is_open() && steps != 0) {
				middle_steps = MessageFormat.format(getString(R.string.string_1337),steps);
				builder.append(middle_steps).append(",");
			}
			if (1 == voiceTipValue.getPitch_is_open() && pitch != 0) {
				middle_pitch_text = getString(R.string.string_1343) + pitch;
				builder.append(middle_pitch_text).append(",");
			}
			if (1 == voiceTipValue.getKcal_is_open() && 0 != kcal) {
				middle_is_open_kcal = MessageFormat.format(getString(R.string.string_1338), kcal);
				builder.append(middle_is_open_kcal).append(",");
			}
			
			if(1 == voiceTipValue.getPosture_is_open()){
				String [] arrays = IApplication.getInstance().getResources().getStringArray(R.array.running_tip);
				
				int len = arrays.length;
				
				String tips = arrays[new Random().nextInt(20) % len];
				
				builder.append(tips);
			}
			
			break;
		case 3:
			km = parse_distance(distance);

			km_seq = MathUtil.double2Integer(km);

			double total_dis = MathUtil.meter2Km(target_distance);
			// 剩余里程
			left_km = MathUtil.subtract(total_dis, km);

			duration = time;
			pace = sportCalculateHelper.getKmPace(km_seq);
			hr = sportCalculateHelper.getkmAvgHr(km_seq);
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getKmSteps(km_seq);
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);

			if (voiceTipValue.getDis_is_open() == 0 && 0 != left_km) {
				km_text = MessageFormat.format(getString(R.string.string_1344), Number2Text.double2Text(left_km));
				builder.append(km_text).append(",");
			}
			if (voiceTipValue.getTime_is_open() == 0 && duration != 0) {
				duration_text = getString(R.string.string_1336)
						+ DateUtil.seconds2MinTxt(duration);

				builder.append(duration_text).append(",");
			}
			if (1 == voiceTipValue.getPace_is_open() && pace != 0) {
				pace_text = getString(R.string.string_1341)
						+ DateUtil.seconds2MinTxt(pace);
				builder.append(pace_text).append(",");
			}
			if (voiceTipValue.getHr_is_open() == 0 && hr != 0) {
				avg_hr = getString(R.string.string_1342) + Number2Text.n2Text(hr);
				builder.append(avg_hr).append(",");
			}
			if (1 == voiceTipValue.getStep_is_open() && steps != 0) {
				step_text = MessageFormat.format(getString(R.string.string_1337),steps);
				builder.append(step_text).append(",");
			}
			if (1 == voiceTipValue.getPitch_is_open() && pitch != 0) {
				pitch_text = getString(R.string.string_1343) + pitch;
				builder.append(pitch_text).append(",");
			}
			if (1 == voiceTipValue.getKcal_is_open() && 0 != kcal) {
				kcal_text = MessageFormat.format(getString(R.string.string_1338), kcal);
				builder.append(kcal_text).append(",");
			}

			if(1 == voiceTipValue.getPosture_is_open()){
				String [] arrays = IApplication.getInstance().getResources().getStringArray(R.array.running_tip);

				int len = arrays.length;

				String tips = arrays[new Random().nextInt(20) % len];

				builder.append(tips);
			}

			break;
		case 4:
			// Speaks only the last 20% of the target, e.g. 2 km for 10000, ignoring the actual
			// distance and every switch.
			double left_km_dis = MathUtil.meter2Km(target_distance * 0.2);
			
			km_text = MessageFormat.format(getString(R.string.string_1346), Number2Text.double2Text(left_km_dis));
			
			builder.append(km_text);
			break;
		case 5:
			// The distance spoken at completion is the target, not the measured distance, which
			// may already exceed it.
			double total_km_dis = MathUtil.meter2Km(target_distance);
			
			duration = time;
			pace = sportCalculateHelper.getAvgPace();
			hr = sportCalculateHelper.getAvgHr();
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			
			// Labels differ from type 1: avg_pace, avg_heart_rate and avg_pitch are used, and no
			// posture tip is added.
			builder.append(getString(R.string.string_1347));

			if (voiceTipValue.getDis_is_open() == 0 && 0 != total_km_dis) {
				km_text = Number2Text.double2Text(total_km_dis) + getString(R.string.km_text);
				builder.append(km_text).append(",");
			}
			if (voiceTipValue.getTime_is_open() == 0 && duration != 0) {
				duration_text = getString(R.string.string_1336)
						+ DateUtil.seconds2MinTxt(duration);

				builder.append(duration_text).append(",");
			}
			if (1 == voiceTipValue.getPace_is_open() && pace != 0) {
				pace_text = getString(R.string.avg_pace)
						+ DateUtil.seconds2MinTxt(pace);
				builder.append(pace_text).append(",");
			}
			
			if (voiceTipValue.getHr_is_open()  == 0&& hr != 0) {
				avg_hr = getString(R.string.avg_heart_rate) + Number2Text.n2Text(hr);
				builder.append(avg_hr).append(",");
			}
			
			if (1 == voiceTipValue.getStep_is_open() && steps != 0) {
				step_text = MessageFormat.format(getString(R.string.string_1337),steps);
				builder.append(step_text).append(",");
			}
			
			if (1 == voiceTipValue.getPitch_is_open() && pitch != 0) {
				pitch_text = getString(R.string.avg_pitch) + pitch;
				builder.append(pitch_text).append(",");
			}
			if (0 != kcal && 1 == voiceTipValue.getKcal_is_open()) {
				kcal_text = MessageFormat.format(getString(R.string.string_1338), kcal);
				builder.append(kcal_text).append(",");
			}
			
			break;
		case 6:
			// Unlike type 5 this speaks the measured distance, and it is only reachable by calling
			// getSpeakText directly.
			double break_distance = MathUtil.meter2Km(distance);
			
			duration = time;
			pace = sportCalculateHelper.getAvgPace();
			hr = sportCalculateHelper.getAvgHr();
			steps = sportCalculateHelper.getTotalSteps();
			pitch = sportCalculateHelper.getAvgPitch();
			kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);
			
			builder.append(IApplication.getInstance().getString(R.string.string_1339));

			if (voiceTipValue.getDis_is_open() == 0 && 0 != break_distance) {
				km_text = Number2Text.double2Text(break_distance) + getString(R.string.km_text);
				builder.append(km_text).append(",");
			}
			if (voiceTipValue.getTime_is_open() == 0 && duration != 0) {
				duration_text = getString(R.string.string_1336)
						+ DateUtil.seconds2MinTxt(duration);

				builder.append(duration_text).append(",");
			}
			if (1 == voiceTipValue.getPace_is_open() && pace != 0) {
				pace_text = getString(R.string.avg_pace)
						+ DateUtil.seconds2MinTxt(pace);
				builder.append(pace_text).append(",");
			}
			if (voiceTipValue.getHr_is_open()  == 0&& hr != 0) {
				avg_hr = getString(R.string.avg_heart_rate) + Number2Text.n2Text(hr);
				builder.append(avg_hr).append(",");
			}
			if (1 == voiceTipValue.getStep_is_open() && steps != 0) {
				step_text = MessageFormat.format(getString(R.string.string_1337),steps);
				builder.append(step_text).append(",");
			}
			if (1 == voiceTipValue.getPitch_is_open() && pitch != 0) {
				pitch_text = getString(R.string.avg_pitch) + pitch;
				builder.append(pitch_text).append(",");
			}
			if (1 == voiceTipValue.getKcal_is_open() && 0 != kcal) {
				kcal_text = MessageFormat.format(getString(R.string.string_1338), kcal);
				builder.append(kcal_text).append(",");
			}
			
			if(1 == voiceTipValue.getBreak_record_is_open()){
				// The record text is built by VoiceHelper from the raw distance and the helper's
				// per-distance array; an empty result adds nothing.
				SparseIntArray malasongArray = sportCalculateHelper.getMalaSongArray();
				
				String pojilu_text = VoiceHelper.getInstance().speak_break_the_record(distance, malasongArray);
				
				if(!TextUtils.isEmpty(pojilu_text)){
					builder.append(pojilu_text);
				}
			}
			
			break;
		}

		return builder.toString();
	}
	

	/**
	 * Mirrors the type 6 text, but every figure comes from the finished SportInfo except the
	 * record array, which still comes from sportCalculateHelper.
	 */
	private String getCompeleteText(SportInfo sportInfo){
		if(sportInfo == null){
			return "";
		}
		
		// Kept in raw form for the record check, while total_km_dis is the converted value that is
		// spoken.
		double distance = sportInfo.getDistance();
		
		double total_km_dis = MathUtil.meter2Km(sportInfo.getDistance());
		
		int duration = sportInfo.getDuration();
		int pace = sportInfo.getAvg_pace();
		int avg_hr = sportInfo.getAvg_hr();
		int steps = sportInfo.getStep();
		int pitch = sportInfo.getAvg_pitch();
		double kcal = sportInfo.getKcal();
		
		StringBuilder builder = new StringBuilder();
		String km_text = "";
		String duration_text = "";
		String pace_text = "";
		String avg_hr_text = "";
		String step_text = "";
		String pitch_text = "";
		String kcal_text = "";
		
		builder.append(IApplication.getInstance().getString(R.string.string_1339));

		if (voiceTipValue.getDis_is_open() == 0 && 0 != total_km_dis) {
			km_text = Number2Text.double2Text(total_km_dis) + getString(R.string.km_text);
			builder.append(km_text).append(",");
		}
		if (voiceTipValue.getTime_is_open() == 0 && duration != 0) {
			duration_text = getString(R.string.string_1336)
					+ DateUtil.seconds2MinTxt(duration);

			builder.append(duration_text).append(",");
		}
		if (1 == voiceTipValue.getPace_is_open() && pace != 0) {
			pace_text = getString(R.string.avg_pace)
					+ DateUtil.seconds2MinTxt(pace);
			builder.append(pace_text).append(",");
		}
		if (voiceTipValue.getHr_is_open()  == 0&& avg_hr != 0) {
			avg_hr_text = getString(R.string.avg_heart_rate) + Number2Text.n2Text(avg_hr);
			builder.append(avg_hr_text).append(",");
		}
		if (1 == voiceTipValue.getStep_is_open() && steps != 0) {
			step_text = MessageFormat.format(getString(R.string.string_1337),steps);
			builder.append(step_text).append(",");
		}
		if (1 == voiceTipValue.getPitch_is_open() && pitch != 0) {
			pitch_text = getString(R.string.avg_pitch) + pitch;
			builder.append(pitch_text).append(",");
		}
		if (1 == voiceTipValue.getKcal_is_open() && 0 != kcal) {
			kcal_text = MessageFormat.format(getString(R.string.string_1338), kcal);
			builder.append(kcal_text).append(",");
		}
		
		if(1 == voiceTipValue.getBreak_record_is_open()){
			SparseIntArray malasongArray = sportCalculateHelper.getMalaSongArray();
			
			String pojilu_text = VoiceHelper.getInstance().speak_break_the_record(distance, malasongArray);
			
			if(!TextUtils.isEmpty(pojilu_text)){
				builder.append(pojilu_text);
			}
		}
		
		return builder.toString();
	}
	
	
	/**
	 * Rounds down to a multiple of 500 before converting: 6730.4 becomes 6730, then 230 is the
	 * remainder, leaving 6500, returned as MathUtil.meter2Km(6500).
	 */
	private  double parse_distance(double  distance){
		int doublbe_2_integral = praseDouble2Integeral(distance);
		
		int left_integral = doublbe_2_integral % 500;
		
		int result_integral = doublbe_2_integral - left_integral;
		
		double result_km = MathUtil.meter2Km(result_integral);
		
		 return result_km;
	}
	
	/***
	 * 将double值转成整数值
	 * 
	 * @param double_value
	 *            原始值
	 * @return 整数值
	 */
	private int praseDouble2Integeral(double double_value) {
		// Truncates toward zero by cutting the decimal text at the point, so 6730.9 gives 6730 and
		// -3.5 gives -3.
		String double_text = String.valueOf(double_value);
		
		if(double_text.contains(".")){
			double_text = double_text.substring(0,double_text.indexOf("."));
		}

		return Integer.valueOf(double_text);
	}
	
	/**
	 * Resolves through the application singleton, so the current locale's resources are used at
	 * the time each text is built.
	 */
	private String getString(int resId) {
		 return IApplication.getInstance().getString(resId);
	}
}
