/*
 * Builds and speaks voice prompts for a run measured against a target duration. The constructor
 * fixes the target and its 50% and 80% marks. Each speak call classifies the elapsed time with
 * getSpeakType, which sets one-shot flags so each milestone is announced once. getSpeakText then
 * joins a comma-separated sentence from SportCalculateHelper metrics, CalorieUtil and string
 * resources, filtered by the VoiceTipValue toggles. onSportComplete builds a closing summary from
 * a SportInfo instead, and get_Time_type is a separate milestone check that keeps its own flags,
 * so the two checks do not affect each other.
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

/**
 * 定时时间提交语音数据给语音播报类，该类处理好之后，会播报语音的
 *  下面是按时间计的类
 */
public class TimeModeVoiceHelper {
    /**
     * Source of per-kilometre and whole-run metrics (pace, heart rate, steps, pitch) and of the
     * array passed to the record check; set once in the constructor.
     */
    private SportCalculateHelper sportCalculateHelper = null;
    /**
     * Target duration in seconds, read once from SportParam.TARGET_TIME in the constructor; later
     * changes to that value do not reach an existing instance.
     */
    private int target_time = 0;
    /**
     * Milestone marks derived from target_time. For example, 1800 gives half 900 (integer
     * division) and 80% 1440 (the product truncated by the int cast).
     */
    private int half_target_time = 0;
    private int percent_80_target_time = 0;
    /**
     * One-shot flags read and set only by getSpeakType. Once set they stay set for the life of the
     * object, so a new helper is needed for a new run.
     */
    private boolean half_skiped = false;
    private boolean percent_80_skiped = false;
    private boolean has_completed = false;
    /**
     * Must be set through setVoiceTipValue before speak or onSportComplete. Every text branch
     * except type 4 dereferences it, and a null value throws.
     */
    private VoiceTipValue voiceTipValue = null;
    /**
     * Separate one-shot markers (0 or 1) used only by get_Time_type. Calling it does not consume
     * the milestones that speak announces.
     */
    private int half_count = 0;
    private int percent_80_count = 0;

    /**
     * Copies the target at construction time, so SportParam.TARGET_TIME must already hold this
     * run's target when the helper is created.
     */
    public TimeModeVoiceHelper(SportCalculateHelper sportCalculateHelper){
        this.sportCalculateHelper = sportCalculateHelper;
        this.target_time = SportParam.TARGET_TIME;
        half_target_time = target_time / 2;
        percent_80_target_time = (int) (target_time * (0.8));
    }

    public void setVoiceTipValue(VoiceTipValue voiceTipValue){
        this.voiceTipValue = voiceTipValue ;
    }

    /**
     * Picking the type changes state, so every call uses up at most one milestone. The built text,
     * possibly empty, is then passed straight to BaiduVoice.
     */
    public void speak(int time, double distance){
        int speakType = getSpeakType(time);
        String speak_text = getSpeakText(speakType, time, distance);
        BaiduVoice.getInstance().speak(true,speak_text);
    }

    /**
     * 完成,播报
     * @param sportInfo
     */
    public void  onSportComplete(SportInfo sportInfo){
        // A null sportInfo yields an empty string, which is still handed to BaiduVoice.
        String speak_text = getCompeleteText(sportInfo);
        BaiduVoice.getInstance().speak(true,speak_text);
    }

    /**
     * Returns 1 (regular), 2 (first reach of half), 3 (between half and target), 4 (first reach of
     * 80%) or 5 (first reach of target). With target 1800: 600→1, 900→2, 1000→3, 1440→4, 1500→3,
     * 1800→5, 1900→1.
     */
    private int getSpeakType(int time){
        int speakType = 1;
        if (time >= half_target_time){
            // The half announcement always comes first. If the first call already arrives past 80%
            // or past the target, it still gets 2, and 4 or 5 only follows on the next call.
            if (time >= half_target_time && !half_skiped){
                speakType = 2;
                half_skiped = true;
            }else if (time > half_target_time && time < target_time){
                // Only the first call at or beyond the 80% mark gets 4; later calls in the same
                // range fall back to 3.
                if (time >= percent_80_target_time && !percent_80_skiped){
                    speakType = 4;
                    percent_80_skiped = true;
                }else{
                    speakType = 3;
                }
            }else if (time >= target_time && !has_completed){
                speakType = 5;
                has_completed = true;
            }
        }

        return speakType;
    }

    /**
     * Returns 1 on the first call at or past half, and 2 on the first later call between 80% and
     * the target. Everything else, including reaching the target, returns 0.
     */
    public int get_Time_type(int time){//返回类型 如果是0 为正常播报 1 为50%播报 2 为80%
        int is_over= 0;
        if (time >= half_target_time){
            if (time >= half_target_time && half_count ==0){
                is_over =  1;//时间过半
                half_count = 1 ;
            }else if (time > half_target_time && time < target_time){
                if (time >= percent_80_target_time && percent_80_count== 0){
                    is_over = 2;
                    percent_80_count = 1;
                }
            }
        }
        return is_over;
    }

    /**
     * Public, so callers may pass any type. getSpeakType never yields 6, so case 6 is reached only
     * when a caller passes it directly. Unknown types give an empty string. Each fragment is
     * appended with a trailing comma and only when its value is non-zero and its toggle matches.
     */
    public String getSpeakText(int type ,int time, double distance){
        StringBuilder sb = new StringBuilder();
        switch (type){
            case 1:
                // 常规播报，距离按500米取整
                double km = parse_distance(distance);
                // Index into SportCalculateHelper's per-kilometre data, derived from the distance
                // after it has been floored to a 500 m step.
                int km_seq = MathUtil.double2Integer(km);
                int second = time;
                int  pace = sportCalculateHelper.getKmPace(km_seq);
                int hr = sportCalculateHelper.getkmAvgHr(km_seq);
                int step = sportCalculateHelper.getTotalSteps();
                int pitch = sportCalculateHelper.getKmSteps(km_seq);
                double kcal = CalorieUtil.getRunningCalorieByDis(distance, second);
                String[] tips = IApplication.getInstance().getResources().getStringArray(R.array.running_tip);
                int size = tips.length;
                Random random = new Random();
                // nextInt(20) modulo the array length always gives a valid index. An empty
                // running_tip array would make the modulo throw ArithmeticException.
                int seq = random.nextInt(20);
                int value_seq = seq % size;
                String tip_ = tips[value_seq];
                // The toggles are not read the same way. Time, distance and heart rate are spoken
                // when their flag is 0, while pace, steps, pitch, calories and the posture tip are
                // spoken when their flag is 1.
                if(second != 0 && voiceTipValue.getTime_is_open() ==0){
                    String msg = getString(R.string.string_1348) + DateUtil.seconds2MinTxt(second);//得到播报的String
                    sb.append(msg).append(",");
                }
                if(0 != km && voiceTipValue.getDis_is_open()==0){
                    String text = MessageFormat.format(getString(R.string.string_1349), Number2Text.double2Text(km));
                    sb.append(text).append(",");
                }
                if(pace != 0 && 1 == voiceTipValue.getPace_is_open()){
                    String text = getString(R.string.string_1341) + DateUtil.seconds2MinTxt(pace);
                    sb.append(text).append(",");
                }
                if(hr != 0 && voiceTipValue.getHr_is_open() == 0){
                    String text = getString(R.string.string_1342) + Number2Text.n2Text(hr);
                    sb.append(text).append(",");
                }
                if(step != 0 && 1 == voiceTipValue.getStep_is_open()){
                    String text =  MessageFormat.format(getString(R.string.string_1337), step);
                    sb.append(text).append(",");
                }
                if(pitch != 0 && 1 == voiceTipValue.getPitch_is_open()){
                    String text = getString(R.string.string_1343) + pitch;
                    sb.append(text).append(",");
                }
                if(0 != kcal && 1 == voiceTipValue.getKcal_is_open()){
                    String text = MessageFormat.format(getString(R.string.string_1338), kcal);
                    sb.append(text).append(",");
                }
                // The tip is appended last, with no trailing comma.
                if(1 == voiceTipValue.getPosture_is_open()){
                    sb.append(tip_);
                }

                break;
            case 2:
                // 时间过半
                int smsdTime = half_target_time;
                // Unlike case 1, the distance is not floored to 500 m; it is converted straight
                // from meters.
                double smsdDistance = MathUtil.meter2Km(distance);
                int smsdPace = sportCalculateHelper.getAvgPace();
                int smsdHR = sportCalculateHelper.getAvgHr();
                int smsdSteps = sportCalculateHelper.getTotalSteps();
                int smsdPitch = sportCalculateHelper.getAvgPitch();
                double smsdKcal = CalorieUtil.getRunningCalorieByDis(distance, smsdTime);
                String[] smsdTips = IApplication.getInstance().getResources().getStringArray(R.array.running_tip);
                int smsdSize = smsdTips.length;
                Random smsdRandom = new Random();
                int smsdSeq = smsdRandom.nextInt(20);
                int smsdValueSeq = smsdSeq % smsdSize;
                String smsdTip_Text = smsdTips[smsdValueSeq];
                // The opening phrase is appended with no separator, and the fragments that follow
                // use whole-run averages instead of per-kilometre values.
                sb.append(getString(R.string.string_1345));
                if(smsdTime != 0 && voiceTipValue.getTime_is_open() == 0){
                    String msg = getString(R.string.string_1350) + DateUtil.seconds2MinTxt(smsdTime);//得到播报的String
                    sb.append(msg).append(",");
                }
                if(0 != smsdDistance && voiceTipValue.getDis_is_open()==0){
                    String text = MessageFormat.format(getString(R.string.string_1349), Number2Text.double2Text(smsdDistance));
                    sb.append(text).append(",");
                }
                if(smsdPace != 0 && 1 == voiceTipValue.getPace_is_open()){
                    String text = getString(R.string.string_1341) + DateUtil.seconds2MinTxt(smsdPace);
                    sb.append(text).append(",");
                }
                if(smsdHR != 0 && voiceTipValue.getHr_is_open() == 0){
                    String text = getString(R.string.string_1342) + Number2Text.n2Text(smsdHR);
                    sb.append(text).append(",");
                }
                if(smsdSteps != 0 && 1 == voiceTipValue.getStep_is_open()){
                    String text =  MessageFormat.format(getString(R.string.string_1337), smsdSteps);
                    sb.append(text).append(",");
                }
                if(smsdPitch != 0 && 1 == voiceTipValue.getPitch_is_open()){
                    String text = getString(R.string.string_1343) + smsdPitch;
                    sb.append(text).append(",");
                }
                if(0 != smsdKcal && 1 == voiceTipValue.getKcal_is_open()){
                    String text = MessageFormat.format(getString(R.string.string_1338), smsdKcal);
                    sb.append(text).append(",");
                }
                if(1 == voiceTipValue.getPosture_is_open()){
                    sb.append(smsdTip_Text);
                }
                break;
            case 3:
                //余下
                double dis = parse_distance(distance);
                int dis_seq = MathUtil.double2Integer(dis);
                // Remaining seconds. With target 1800 and time 1000 this is 800. Calories still
                // use the elapsed time.
                int left_second = target_time - time;
                int second31 = time;
                int  pace31 = sportCalculateHelper.getKmPace(dis_seq);
                int hr31 = sportCalculateHelper.getkmAvgHr(dis_seq);
                int step31 = sportCalculateHelper.getTotalSteps();
                int pitch31 = sportCalculateHelper.getKmSteps(dis_seq);
                double kcal31 = CalorieUtil.getRunningCalorieByDis(distance, second31);
                String[] tips31 = IApplication.getInstance().getResources().getStringArray(R.array.running_tip);
                int size31 = tips31.length;
                Random random31 = new Random();
                int seq31 = random31.nextInt(20);
                int value_seq31 = seq31 % size31;
                String tip_31 = tips31[value_seq31];
                if(left_second != 0 && voiceTipValue.getTime_is_open() ==0){
                    String msg = getString(R.string.string_1350) + DateUtil.seconds2MinTxt(left_second);//得到播报的String
                    sb.append(msg).append(",");
                }
                if(0 != dis && voiceTipValue.getDis_is_open()==0){
                    String text = MessageFormat.format(getString(R.string.string_1349), Number2Text.double2Text(dis));
                    sb.append(text).append(",");
                }
                if(pace31 != 0 && 1 == voiceTipValue.getPace_is_open()){
                    String text = getString(R.string.string_1341) + DateUtil.seconds2MinTxt(pace31);
                    sb.append(text).append(",");
                }
                if(hr31 != 0 && voiceTipValue.getHr_is_open() == 0){
                    String text = getString(R.string.string_1342) + Number2Text.n2Text(hr31);
                    sb.append(text).append(",");
                }
                if(step31 != 0 && 1 == voiceTipValue.getStep_is_open()){
                    String text =  MessageFormat.format(getString(R.string.string_1337), step31);
                    sb.append(text).append(",");
                }
                if(pitch31 != 0 && 1 == voiceTipValue.getPitch_is_open()){
                    // Pitch is appended without the intermediate String that case 1 builds; the
                    // spoken result is the same.
                    sb.append(getString(R.string.string_1343)).append(pitch31).append(",");
                }
                if(0 != kcal31 && 1 == voiceTipValue.getKcal_is_open()){
                    String text = MessageFormat.format(getString(R.string.string_1338), kcal31);
                    sb.append(text).append(",");
                }
                if(1 == voiceTipValue.getPosture_is_open()){
                    sb.append(tip_31);
                }
                break;
            case 4:
                // 达到80%，播报剩余时间
                int out31 = target_time - time;
                sb.append(MessageFormat.format(getString(R.string.string_1351), DateUtil.seconds2MinTxt(out31)));
                break;
            // Summary at the target. The elapsed time follows the opening phrase with no label,
            // and no posture tip is added.
            case 5:
                //已完成
                double distance5 = MathUtil.meter2Km(distance);
                int second5 = time;
                int  pace5 = sportCalculateHelper.getAvgPace();
                int hr5 = sportCalculateHelper.getAvgHr();
                int step5 = sportCalculateHelper.getTotalSteps();
                int pitch5 = sportCalculateHelper.getAvgPitch();
                double kcal5 = CalorieUtil.getRunningCalorieByDis(distance, second5);
                sb.append(getString(R.string.string_1347));
                if(second5 != 0 && voiceTipValue.getTime_is_open() ==0){
                    String msg = DateUtil.seconds2MinTxt(second5);//得到播报的String
                    sb.append(msg).append(",");
                }
                if(0 != distance5 && voiceTipValue.getDis_is_open()==0){
                    String text = MessageFormat.format(getString(R.string.string_1349), Number2Text.double2Text(distance5));
                    sb.append(text).append(",");
                }
                if(pace5 != 0 && 1 == voiceTipValue.getPace_is_open()){
                    String text = getString(R.string.string_1341) + DateUtil.seconds2MinTxt(pace5);
                    sb.append(text).append(",");
                }
                if(hr5 != 0 && voiceTipValue.getHr_is_open() == 0){
                    String text = getString(R.string.string_1342) + Number2Text.n2Text(hr5);
                    sb.append(text).append(",");
                }
                if(step5 != 0 && 1 == voiceTipValue.getStep_is_open()){
                    String text =  MessageFormat.format(getString(R.string.string_1337), step5);
                    sb.append(text).append(",");
                }
                if(pitch5 != 0 && 1 == voiceTipValue.getPitch_is_open()){
                    sb.append(getString(R.string.string_1343)).append(pitch5).append(",");
                }
                if(0 != kcal5 && 1 == voiceTipValue.getKcal_is_open()){
                    String text = MessageFormat.format(getString(R.string.string_1338), kcal5);
                    sb.append(text).append(",");
                }
                break;
            // Same summary shape as case 5 with a different opening phrase. It can also append
            // record-breaking text.
            case 6:
                double distance6 = MathUtil.meter2Km(distance);
                int second6 = time;
                int  pace6 = sportCalculateHelper.getAvgPace();
                int hr6 = sportCalculateHelper.getAvgHr();
                int step6 = sportCalculateHelper.getTotalSteps();
                int pitch6 = sportCalculateHelper.getAvgPitch();
                double kcal6 = CalorieUtil.getRunningCalorieByDis(distance, second6);
                sb.append(getString(R.string.string_1339));
                if(second6 != 0 && voiceTipValue.getTime_is_open() ==0){
                    String msg = DateUtil.seconds2MinTxt(second6);//得到播报的String
                    sb.append(msg).append(",");
                }
                if(0 != distance6 && voiceTipValue.getDis_is_open()==0){
                    String text = MessageFormat.format(getString(R.string.string_1349), Number2Text.double2Text(distance6));
                    sb.append(text).append(",");
                }
                if(pace6 != 0 && 1 == voiceTipValue.getPace_is_open()){
                    String text = getString(R.string.string_1341) + DateUtil.seconds2MinTxt(pace6);
                    sb.append(text).append(",");
                }
                if(hr6 != 0 && voiceTipValue.getHr_is_open() == 0){
                    String text = getString(R.string.string_1342) + Number2Text.n2Text(hr6);
                    sb.append(text).append(",");
                }
                if(step6 != 0 && 1 == voiceTipValue.getStep_is_open()){
                    String text =  MessageFormat.format(getString(R.string.string_1337), step6);
                    sb.append(text).append(",");
                }
                if(pitch6 != 0 && 1 == voiceTipValue.getPitch_is_open()){
                    sb.append(getString(R.string.string_1343)).append(pitch6).append(",");
                }
                if(0 != kcal6 && 1 == voiceTipValue.getKcal_is_open()){
                    String text = MessageFormat.format(getString(R.string.string_1338), kcal6);
                    sb.append(text).append(",");
                }
                if(1 == voiceTipValue.getBreak_record_is_open()){
                    SparseIntArray sparseIntArray = sportCalculateHelper.getMalaSongArray();
                    // Receives the raw distance in meters, not kilometres. Empty results are
                    // skipped so nothing extra is spoken.
                    String pojilu_text = VoiceHelper.getInstance().speak_break_the_record(distance , sparseIntArray);
                    if (!TextUtils.isEmpty(pojilu_text)){
                        sb.append(pojilu_text);
                    }
                }
                break;

        }

        return sb.toString();
    }

    /**
     * Mirrors case 6 but takes every value from the finished SportInfo. The record check still
     * uses the live helper's array.
     */
    private String getCompeleteText(SportInfo sportInfo){
        if (sportInfo == null ){
            return "";
        }
        double distance = sportInfo.getDistance();
        double distance6 = MathUtil.meter2Km(distance);
        int second6 = sportInfo.getDuration();
        int  pace6 = sportInfo.getAvg_pace();
        int hr6 = sportInfo.getAvg_hr();
        int step6 = sportInfo.getStep();
        int pitch6 = sportInfo.getAvg_pitch();
        double kcal6 = sportInfo.getKcal();
        StringBuilder sb = new StringBuilder();

        sb.append(getString(R.string.string_1339));
        if(second6 != 0 && voiceTipValue.getTime_is_open() ==0){
            String msg = DateUtil.seconds2MinTxt(second6);//得到播报的String
            sb.append(msg).append(",");
        }
        if(0 != distance6 && voiceTipValue.getDis_is_open()==0){
            String text = MessageFormat.format(getString(R.string.string_1349), Number2Text.double2Text(distance6));
            sb.append(text).append(",");
        }
        if(pace6 != 0 && 1 == voiceTipValue.getPace_is_open()){
            String text = getString(R.string.string_1341) + DateUtil.seconds2MinTxt(pace6);
            sb.append(text).append(",");
        }
        if(hr6 != 0 && voiceTipValue.getHr_is_open() == 0){
            String text = getString(R.string.string_1342) + Number2Text.n2Text(hr6);
            sb.append(text).append(",");
        }
        if(step6 != 0 && 1 == voiceTipValue.getStep_is_open()){
            String text =  MessageFormat.format(getString(R.string.string_1337), step6);
            sb.append(text).append(",");
        }
        if(pitch6 != 0 && 1 == voiceTipValue.getPitch_is_open()){
            sb.append(getString(R.string.string_1343)).append(pitch6).append(",");
        }
        if(0 != kcal6 && 1 == voiceTipValue.getKcal_is_open()){
            String text = MessageFormat.format(getString(R.string.string_1338), kcal6);
            sb.append(text).append(",");
        }
        // The record check is the final fragment, so a non-empty result ends the sentence without
        // a comma.
        if(1 == voiceTipValue.getBreak_record_is_open()){
            SparseIntArray sparseIntArray = sportCalculateHelper.getMalaSongArray();
            String pojilu_text = VoiceHelper.getInstance().speak_break_the_record(distance , sparseIntArray);
            if (!TextUtils.isEmpty(pojilu_text)){
                sb.append(pojilu_text);
            }
        }
        return sb.toString();
    }

    /**
     * Floors the distance to a multiple of 500 m. For example, 1234.7 becomes 1234, the remainder
     * 234 is removed, and 1000 is passed to MathUtil.meter2Km.
     */
    private double parse_distance(double distance){
        int dis_integral = praseDouble2Integeral(distance);//把Double 转成整的
        int dis_zhishu = dis_integral % 500;
        int dis_zhishu_diff = dis_integral - dis_zhishu;
        double dis = MathUtil.meter2Km(dis_zhishu_diff);
        return dis;
    }

    /**
     * Truncates by cutting the text at the first '.'. For example, 1234.7 becomes "1234.7", then
     * "1234", then 1234; -3.5 gives -3, i.e. toward zero.
     */
    private int praseDouble2Integeral(double mDouble){
        String parse_text = String.valueOf(mDouble);
        if (parse_text.contains(".")){
            int start = parse_text.indexOf(".");
            String returnText = parse_text.substring(0,start);
            parse_text = returnText;
        }

        // Text without a '.', such as "NaN", reaches Integer.valueOf unchanged and throws
        // NumberFormatException. The result is auto-unboxed to int.
        return Integer.valueOf(parse_text);
    }

    /**
     * Resolves string resources through the application instance, so IApplication must already be
     * initialised.
     */
    private String getString(int resId){
        return IApplication.getInstance().getString(resId);
    }


}
