/*
 * Turns the figures of a free run into one spoken sentence and hands it to BaiduVoice, both at
 * each periodic prompt and once when the run ends. The periodic text reads per-kilometre pace,
 * heart rate and cadence from the shared SportCalculateHelper, using the distance floored to the
 * last 500 m mark. The final text reads the averages stored in the SportInfo. Each figure is added
 * only if its VoiceTipValue toggle allows it and the value is nonzero, so setVoiceTipValue must be
 * called before speak or onSportComplete.
 */
package com.smart.voice;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.calorie.CalorieUtil;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.system.VoiceTipValue;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.text.MessageFormat;
import java.util.Random;

public class FreeModeVoiceHelper {

    /**
     * Shared with the caller; it also supplies the record array used in the completion text.
     */
    private SportCalculateHelper sportCalculateHelper = null;
    private VoiceTipValue voiceTipValue = null;

    public FreeModeVoiceHelper(SportCalculateHelper sportCalculateHelper) {
        this.sportCalculateHelper = sportCalculateHelper;
    }

    public void setVoiceTipValue(VoiceTipValue voiceTipValue){
        this.voiceTipValue = voiceTipValue;
    }


    /**
     * Takes elapsed seconds and distance in metres. The text is empty when every section is
     * switched off or zero, and it is still passed to the speech engine.
     */
    public void speak(int time, double distance) {

        String speak_text = getSpeakText(1, time, distance);

        BaiduVoice.getInstance().speak(true, speak_text);
    }

    public void onSportComplete(SportInfo sportInfo) {
        String speak_text = getCompeleteText(sportInfo);

        BaiduVoice.getInstance().speak(true, speak_text);
    }

    /**
     * Only type 1 builds anything; any other type returns an empty string. The toggles do not
     * share one convention: distance, time and heart rate are added when their getter returns 0,
     * and the other sections are added when it returns 1. Each added section ends with a comma.
     */
    private String getSpeakText(int type, int time, double distance) {
        // The spoken distance changes only in 500 m steps, and any reading under 500 m floors to
        // 0.0, which skips the distance section below. Calories still use the raw distance.
        double km = parse_distance(distance);
        int km_seq = MathUtil.double2Integer(km);//哪一公里
        int duration = time;
        // The per-kilometre figures are looked up by km_seq, while the step total covers the whole
        // run.
        int pace = sportCalculateHelper.getKmPace(km_seq);
        int avg_hr = sportCalculateHelper.getkmAvgHr(km_seq);
        int steps = sportCalculateHelper.getTotalSteps();
        int pitch = sportCalculateHelper.getKmSteps(km_seq);
        double kcal = CalorieUtil.getRunningCalorieByDis(distance, duration);


        StringBuilder builder = new StringBuilder();
        switch (type) {
            case 1:

                if (voiceTipValue.getDis_is_open() == 0)
                    if (0.0 != km) {
                        String km_text = MessageFormat.format(getString(R.string.string_1340), Number2Text.double2Text(km));
                        builder.append(km_text).append(",");
                    }

                if (voiceTipValue.getTime_is_open() == 0) {
                    if (duration != 0) {
                        String duration_text = getString(R.string.string_1336) + DateUtil.seconds2MinTxt(duration);
                        builder.append(duration_text).append(",");
                    }
                }

                if (1 == voiceTipValue.getPace_is_open())
                    if (pace != 0) {
                        String pace_text = getString(R.string.string_1341) + DateUtil.seconds2MinTxt(pace);
                        builder.append(pace_text).append(",");
                    }

                if (voiceTipValue.getHr_is_open() == 0) {
                    if (avg_hr != 0) {
                        String hr_text = getString(R.string.string_1342) + Number2Text.n2Text(avg_hr);
                        builder.append(hr_text).append(",");
                    }
                }

                if (1 == voiceTipValue.getStep_is_open()) {
                    if (steps != 0) {
                        String steps_text = MessageFormat.format(getString(R.string.string_1337), steps);
                        builder.append(steps_text).append(",");
                    }

                }

                if (1 == voiceTipValue.getPitch_is_open()) {
                    if (pitch != 0) {
                        String pitch_text = getString(R.string.string_1343) + pitch;
                        builder.append(pitch_text).append(",");
                    }
                }


                if (1 == voiceTipValue.getKcal_is_open())
                    if (0.0 != kcal) {
                        String kcal_text = MessageFormat.format(getString(R.string.string_1338), kcal);
                        builder.append(kcal_text).append(",");
                    }


                if (1 == voiceTipValue.getPosture_is_open()) {
                    //提示语数组
                    String[] runningTip = IApplication.getInstance().getResources().getStringArray(R.array.running_tip);
                    int length = runningTip.length;
                    // The index is a random number in 0..19 reduced modulo the array length, so
                    // only the first 20 tips can ever be chosen. The array must not be empty,
                    // because the modulo divides by its length.
                    String tips = runningTip[new Random().nextInt(20) % length];
                    builder.append(tips);
                }

                break;

        }
        return builder.toString();
    }

    /**
     * Returns an empty string for a null SportInfo. Otherwise it starts with a fixed heading
     * string and adds the same sections under the same toggles as the periodic text. It uses
     * whole-run averages and the full distance converted with meter2Km, without flooring.
     */
    private String getCompeleteText(SportInfo sportInfo) {

        if (sportInfo == null)
            return "";
        StringBuilder builder = new StringBuilder();

        double distance = sportInfo.getDistance();
        int duration = sportInfo.getDuration();
        int pace = sportInfo.getAvg_pace();
        int avg_hr = sportInfo.getAvg_hr();
        int steps = sportInfo.getStep();
        int pitch = sportInfo.getAvg_pitch();
        double kcal = sportInfo.getKcal();


        builder.append(IApplication.getInstance().getString(R.string.string_1339));

        if (voiceTipValue.getDis_is_open() == 0)
            if (0.0 != distance) {
                String km_text = Number2Text.double2Text(MathUtil.meter2Km(distance)) + getString(R.string.km_text);
                builder.append(km_text).append(",");
            }

        if (voiceTipValue.getTime_is_open() == 0)
            if (duration != 0) {
                String duration_text = getString(R.string.string_1336) + DateUtil.seconds2MinTxt(duration);
                builder.append(duration_text).append(",");
            }

        if (1 == voiceTipValue.getPace_is_open())
            if (pace != 0) {
                String pace_text = getString(R.string.avg_pace) + DateUtil.seconds2MinTxt(pace);
                builder.append(pace_text).append(",");
            }

        if (voiceTipValue.getHr_is_open() == 0)
            if (avg_hr != 0) {
                String hr_text = getString(R.string.avg_heart_rate) + Number2Text.n2Text(avg_hr);
                builder.append(hr_text).append(",");
            }

        if (1 == voiceTipValue.getStep_is_open())
            if (steps != 0) {
                String steps_text = MessageFormat.format(getString(R.string.string_1337), steps);
                builder.append(steps_text).append(",");
            }

        if (1 == voiceTipValue.getPitch_is_open())
            if (pitch != 0) {
                String pitch_text = getString(R.string.avg_pitch) + pitch;
                builder.append(pitch_text).append(",");
            }

        if (1 == voiceTipValue.getKcal_is_open())
            if (0.0 != kcal) {
                String kcal_text = MessageFormat.format(getString(R.string.string_1338), kcal);
                builder.append(kcal_text).append(",");
            }


        // VoiceHelper builds the record text from the final distance and the array kept by
        // SportCalculateHelper. The text is appended only when non-empty, with no trailing comma.
        if(1 == voiceTipValue.getBreak_record_is_open()){
            SparseIntArray malasongArray = sportCalculateHelper.getMalaSongArray();
            String pojilu_text = VoiceHelper.getInstance().speak_break_the_record(distance,malasongArray);
            if (!TextUtils.isEmpty(pojilu_text))
                builder.append(pojilu_text);
        }

        return builder.toString();
    }

    /**
     * 计算可播放的路程（按500米向下取整）
     *
     * @param distance 路程
     */
    private double parse_distance(double distance) {

        // Example: 1789.6 m truncates to 1789, the remainder 289 is removed, and 1500 m is left
        // for meter2Km.
        int doublbe_2_integral = praseDouble2Integeral(distance);

        int left_integral = doublbe_2_integral % 500;

        int result_integral = doublbe_2_integral - left_integral;

        double result_km = MathUtil.meter2Km(result_integral);

        return result_km;
    }

    /**
     * Truncates toward zero by cutting the decimal text at the point; for example, 1789.6 becomes
     * "1789.6" and then 1789. A negative value keeps its sign.
     */
    private int praseDouble2Integeral(double double_value) {
        String double_text = String.valueOf(double_value);
        if (double_text.contains("."))
            double_text = double_text.substring(0, double_text.indexOf("."));
        return Integer.valueOf(double_text);
    }


    private String getString(int resId) {
        return IApplication.getInstance().getString(resId);
    }
}
