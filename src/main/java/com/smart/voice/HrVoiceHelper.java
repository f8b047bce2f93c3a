/*
 * Decides when to announce the heart rate against the target range in SportParam and against a
 * warning limit of 95% of the user's maximum heart rate. Each reading passes through speak, which
 * keeps the last announced level, the time of the last announcement and the repeat counters
 * between calls. speakHr then turns the chosen level into a resource sentence for BaiduVoice.
 */
package com.smart.voice;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.newsport.SportParam;
import com.smart.sport.HrMode;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.smart.user.UserInfo;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.text.MessageFormat;

public class HrVoiceHelper {

	/**
	 * Seconds since the epoch of the last announcement. Starting at 0 lets the first qualifying
	 * reading speak at once.
	 */
	private long lstTime = 0L;

	/**
	 * Latches true the first time a reading falls inside the target range; until then speak says
	 * nothing, warnings included.
	 */
	private boolean hasHrLevel = false;

	/**
	 * Last announced level, with the same codes as speakHr: 0 below, 1 inside, 2 above, 3 warning.
	 */
	private int lstLevel = 0;
	private int WARNNING_HR = 200;//心跳预警;
	private int SECONDS_60 = 1 * 60;
	private int SECONDS_180 = 3 * 60;

	private int MAX_BELOW_RANGE_COUNT = 5;//达到最大值数量

	private int below_count = 0;

	private int up_count = 0;
	public HrVoiceHelper() {

		UserInfo userInfo = UserInfo.getUserInfo();
		int is_custom_hr = userInfo.getIs_custom_hr();

		int max_hr = 0;

		if (is_custom_hr == 0) {//不自定义心率
			max_hr = HeartRateCalculateHelper.getMax(userInfo);
		}else {
			max_hr = userInfo.getMax_hr();
		}

		if (max_hr == 0)//防止最大心率为0
			max_hr = HeartRateCalculateHelper.getMax(userInfo);

		// Example: a maximum of 190 gives 180.5, which double2Integer turns into the int warning
		// limit.
		WARNNING_HR = MathUtil.double2Integer(MathUtil.multiply(max_hr ,0.95));
	}

	public void speak(int hr) {


		int min_hr = SportParam.TARGET_MIN_HR;
		int max_hr = SportParam.TARGET_MAX_HR;

		if (hr >= min_hr && hr <= max_hr) {
			hasHrLevel = true;
		}
		if (hasHrLevel) {
			// 区间设置
			if (0 !=SportParam.SPORT_HR_TYPE) {

				// 1.在设定范围内
				boolean in_level = hr >= min_hr && hr <= max_hr;
				if (in_level) {

					// Once the inside level has been announced, nothing more is said while the
					// rate stays in range. This return also skips the warning check at the end.
					if (1 == lstLevel) {
						//当前已是该区间，不再重复播报。
						return;
					}
					long cTime = System.currentTimeMillis() / 1000L;
					if (cTime - lstTime >= SECONDS_60) {// 下次要间隔60秒以上才能再播报

						lstTime = cTime;
						lstLevel = 1;
						// 播出 在区间中的提示
						speakHr(1, hr);

					}
					initRangeCount();
				}

				// 2.在设定范围下
				boolean below_range = hr < min_hr;
				if (below_range) {

					up_count = 0;

					// Staying below the range repeats the prompt every 180 s, but only while
					// below_count is at most 5, so at most six repeats are spoken. Because
					// lstLevel starts at 0, the first below-range reading after the latch also
					// takes this branch.
					if (lstLevel == 0) {

						long cTime = System.currentTimeMillis() / 1000L;
						if (cTime - lstTime >= SECONDS_180 && below_count <= MAX_BELOW_RANGE_COUNT) {// 下次要间隔180秒以上才能再播报
							lstTime = cTime;
							below_count ++;
							speakHr(0, hr);

						}
						return;
					}

					long cTime = System.currentTimeMillis() / 1000L;
					if (cTime - lstTime >= SECONDS_60) {// 下次要间隔60秒以上才能再播报

						lstTime = cTime;

						lstLevel = 0;

						speakHr(0, hr);

					}
				}

				// 3.在设定范围上
				boolean up_range = hr > max_hr;
				if (up_range) {

					below_count = 0;

					// Staying above the range repeats every 60 s with the same cap of six, counted
					// by up_count. This return skips the warning check, so a warning is reached
					// only when lstLevel is not 2.
					if (2 == lstLevel) {

						long cTime = System.currentTimeMillis() / 1000L;
						if (cTime - lstTime >= SECONDS_60 && up_count <= MAX_BELOW_RANGE_COUNT) {// 下次要间隔60秒以上才能再播报
							lstTime = cTime;
							up_count++;
							speakHr(2, hr);
						}
						return;
					}
					long cTime = System.currentTimeMillis() / 1000L;
					if (cTime - lstTime >= SECONDS_60) {// 下次要间隔60秒以上才能再播报
						lstTime = cTime;
						lstLevel = 2;
						speakHr(2, hr);
					}
				}
			}
			// Runs whether or not a range type is set. The 60 s gap is shared with the range
			// prompts through lstTime, so a range prompt spoken on this same call blocks the
			// warning.
			boolean is_hr_warnning = hr >= WARNNING_HR;
			// 高于预警心率时播报
			if (is_hr_warnning) {
				up_count = 0;
				long cTime = System.currentTimeMillis() / 1000L;
				if (cTime - lstTime >= SECONDS_60) {// 下次要间隔60秒以上才能再播报
					lstTime = cTime;
					lstLevel = 3;
					speakHr(3, hr);
				}
			}


		}
	}

	/**
	 * 播出心率区间提示
	 * 
	 * @param level 0:低于区间 1:在区间内 2:高于区间 3:预警
	 * @param hr 当前心率
	 */
	private void speakHr(int level, int hr) {

		switch (level) {
			case 0: {
				String msg = IApplication.getInstance().getResources().getString(R.string.hr_below_range);
				String text = MessageFormat.format(msg, Number2Text.n2Text(hr));
				BaiduVoice.getInstance().speak(true,text);
			}
			break;
			case 1: {
				String in_range_text = IApplication.getInstance().getResources().getString(R.string.hr_in_range);
				String text = MessageFormat.format(in_range_text,Number2Text.n2Text(hr),HrMode.getSimpleModeText(SportParam.SPORT_HR_TYPE));
				BaiduVoice.getInstance().speak(true,text);
			}
			break;
			case 2: {
				String msg = IApplication.getInstance().getResources().getString(R.string.hr_up_range);
				String in_range_text = MessageFormat.format(msg, Number2Text.n2Text(hr));
				BaiduVoice.getInstance().speak(true,in_range_text);
			}
			break;
			case 3: {
				String msg = IApplication.getInstance().getResources().getString(R.string.hr_warning);
				String in_range_text = MessageFormat.format(msg, Number2Text.n2Text(hr));
				BaiduVoice.getInstance().speak(true,in_range_text);
			}
			break;


		}
	}

	private void initRangeCount(){
		up_count = 0;
		below_count = 0;
	}

}
