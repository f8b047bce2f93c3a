/*
 * Builds a one-line workout summary from average heart rate, heart-rate mode, percentage of target
 * reached and average cadence, appending localized phrases to a StringBuilder.
 */
package com.smart.sportdata;

import android.text.TextUtils;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.sport.HrMode;

import java.text.MessageFormat;

public class SportDescribe {

	// 心率描述
	public static String getSportRatingText(int avgHr, int sport_hr_type,
			int target_achieved_hr, int avg_pitch) {
		String fitness_rating = "";
		// With no heart-rate mode and no cadence, the generic text is returned at once.
		if (sport_hr_type == 0 && avg_pitch == 0) {
			fitness_rating = IApplication.getInstance().getString(
					R.string.string_1296);
			return fitness_rating;
		}

		StringBuilder builder = new StringBuilder();
		// Heart-rate phrases need both a positive average and a mode. The verdict on
		// target_achieved_hr uses three bands: below 50, 50 to 70 inclusive, and above 70.
		if (avgHr > 0 && sport_hr_type != 0) {
			builder.append(MessageFormat.format(
					IApplication.getInstance().getString(R.string.string_1297),
					avgHr) + ", ");
			// 目标模式
			if (target_achieved_hr > 0) {
				builder.append(MessageFormat.format(
						IApplication.getInstance()
								.getString(R.string.string_1298),
						target_achieved_hr, HrMode.getModeText(sport_hr_type)));
				builder.append(" , ");
			}
			// 判断心率区间
			if (target_achieved_hr < 50) {
				builder.append(IApplication.getInstance().getString(
						R.string.string_1299));
				builder.append(" ");
			} else if (target_achieved_hr >= 50 && target_achieved_hr <= 70) {
				builder.append(IApplication.getInstance().getString(
						R.string.string_1300));
				builder.append(" ");
			} else {
				builder.append(IApplication.getInstance().getString(
						R.string.string_1301));
				builder.append(" ");
			}

		}

		// 判断步频
		if (avg_pitch > 0) { // 有步频
			// The lead-in phrase appears only when no heart-rate section was written.
			if (TextUtils.isEmpty(builder.toString())) {
				builder.append(IApplication.getInstance().getString(
						R.string.string_1302));
				builder.append(" ");
			}

			builder.append(IApplication.getInstance().getString(
					R.string.string_1303) + " " + avg_pitch);
			builder.append(" ");

			// Cadence falls into three bands: below 170, 170 to 180 inclusive, and above 180, so a
			// cadence of 175 picks string_1305.
			if (avg_pitch < 170) {
				builder.append(IApplication.getInstance().getString(
						R.string.string_1304));
				builder.append(" ");
			} else if (avg_pitch >= 170 && avg_pitch <= 180) {
				builder.append(IApplication.getInstance().getString(
						R.string.string_1305));
				builder.append(" ");
			} else {
				builder.append(IApplication.getInstance().getString(
						R.string.string_1306));
				builder.append(" ");
			}

		}

		fitness_rating = builder.toString();
		// Covers inputs that pass the first check but add nothing, such as a mode with an average
		// of 0 and no cadence. These also get the generic text.
		if (TextUtils.isEmpty(fitness_rating)) {
			fitness_rating = IApplication.getInstance().getString(
					R.string.string_1296);
		}
		return fitness_rating;
	}
}
