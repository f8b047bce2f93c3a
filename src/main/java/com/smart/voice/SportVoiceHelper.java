/*
 * Routes spoken feedback during a run. It builds one helper per run mode on a shared
 * SportCalculateHelper and VoiceTipValue, plus a heart-rate helper, and passes each tick, each
 * heart-rate reading and the end of the run to them. The run mode is read once from
 * SportParam.SPORT_TYPE in the constructor: 1 is a free run, 2 a target distance and 3 a target
 * time, and other values give no mode prompts. A sound-switch value of 0 means voice is on.
 * need2Speak keeps a counter between ticks to space distance prompts.
 */
package com.smart.voice;

import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.system.VoiceTipValue;

public class SportVoiceHelper {

    private static boolean speakable = true;

    private SportCalculateHelper sportCalculateHelper = null;

    private int sport_type = 1;

    private FreeModeVoiceHelper freeModeVoiceHelper = null;

    private TimeModeVoiceHelper timeModeVoiceHelper = null;

    private DisModeVoiceHelper disModeVoiceHelper = null;

    private HrVoiceHelper hrVoiceHelper = null;

    private VoiceTipValue voiceTipValue = null;

    /**
     * Number of the next distance interval to announce. It starts at 1 and is never reset, so
     * reusing an instance continues from the old count.
     */
    private int multiple_target = 1;

    public SportVoiceHelper(SportCalculateHelper sportCalculateHelper) {

        this.sportCalculateHelper = sportCalculateHelper;

        sport_type = SportParam.SPORT_TYPE;

        voiceTipValue = VoiceTipValue.getVoiceTipValue();

        freeModeVoiceHelper = new FreeModeVoiceHelper(this.sportCalculateHelper);

        timeModeVoiceHelper = new TimeModeVoiceHelper(this.sportCalculateHelper);

        disModeVoiceHelper = new DisModeVoiceHelper(this.sportCalculateHelper);

        hrVoiceHelper = new HrVoiceHelper();

        freeModeVoiceHelper.setVoiceTipValue(voiceTipValue);

        timeModeVoiceHelper.setVoiceTipValue(voiceTipValue);

        disModeVoiceHelper.setVoiceTipValue(voiceTipValue);

    }

    /**
     * Reads the tip settings fresh on every call, unlike the instance methods, which use the
     * object fetched in the constructor.
     */
    public static void speak(String text) {

        if (VoiceTipValue.getVoiceTipValue().getSound_is_open() == 0) {//播报开

            BaiduVoice.getInstance().speak(speakable, text);

        }
    }

    /**
     * 播报心率
     *
     * @param heart_rate 当前心率
     */
    public void speakByHr(int heart_rate) {
        if (voiceTipValue.getSound_is_open() == 0)//播报开
            if (voiceTipValue.getHr_range_set_is_open() == 0)//心率区间播报开
                hrVoiceHelper.speak(heart_rate);
    }

    /**
     * 播报
     *
     * @param time     当前时间 秒
     * @param distance 当前路程
     */
    public void speak(int time, double distance) {

        if (voiceTipValue.getSound_is_open() == 0) {//播报开

            //补水提示
            VoiceHelper.getInstance().speak_bushui(time);

            boolean need_2_speak = need2Speak(time, distance);//判断是否能够播报

            if (need_2_speak) {//可以播报
                switch (sport_type) {
                    case 1://自由跑
                        freeModeVoiceHelper.speak(time, distance);
                        break;
                    case 2://目标距离跑
                        disModeVoiceHelper.speak(time, distance);
                        break;
                    case 3://目标时间跑
                        timeModeVoiceHelper.speak(time, distance);
                        break;
                }
            }

        }
    }

    /**
     * 运动完成播出
     *
     * @param sportInfo 运动数据
     */
    public void onSportComplete(SportInfo sportInfo) {
        if (voiceTipValue.getSound_is_open() == 0)//播报开
            switch (sport_type) {
                case 1://自由跑
                    freeModeVoiceHelper.onSportComplete(sportInfo);
                    break;
                case 2://目标距离跑
                    disModeVoiceHelper.onSportComplete(sportInfo);
                    break;
                case 3://目标时间跑
                    timeModeVoiceHelper.onSportComplete(sportInfo);
                    break;
            }
    }

    /**
     * 是否需要播报
     *
     * @param time     目前时间
     * @param distance 目前距离
     */
    private boolean need2Speak(int time, double distance) {
        // Interval type 0 spaces prompts by distance, 1 by time, and any other value silences the
        // periodic prompts. In target-distance or target-time runs, a mode announcement point
        // forces a prompt even off the regular interval.
        int interval_type = voiceTipValue.getInterval_type();

        boolean need2Speak = true;

        switch (interval_type) {

            case 0://按路程播放

                // 如果是现在是约定距离模式
                if (2 == sport_type) {

                    int distance_type = disModeVoiceHelper.get_distance_type(distance);
                    // 当前路程是定距模式的播报点，直接播报
                    if (distance_type > 0) {

                        int interval_dis = voiceTipValue.getInterval_dis();

                        // Advancing the counter here stops the regular distance check from firing
                        // again for the interval this forced prompt already covered.
                        if (distance >= multiple_target * interval_dis) {
                            multiple_target++;
                        }
                        break;
                    }
                } else if (3 == sport_type) {//约定时间模式

                    int time_type = timeModeVoiceHelper.get_Time_type(time);

                    if (time_type > 0) {//在定时模式的时间点，直接播报
                        break;
                    }
                }
                int interval_dis = voiceTipValue.getInterval_dis();

                // Example with a 1000 m interval: 999 m gives false, while 1000 m speaks and moves
                // the next mark to 2000 m. The mark advances one interval per prompt, so a jump
                // past several marks gives a prompt on each following tick until the counter
                // catches up.
                need2Speak = distance >= multiple_target * interval_dis;

                if (need2Speak) {
                    multiple_target++;

                }

                break;
            case 1://按时间播放

                // 如果是现在是约定时间模式
                if (3 == sport_type) {

                    int time_type = timeModeVoiceHelper.get_Time_type(time);

                    if (time_type > 0) {//在定时模式的时间点，直接播报
                        break;
                    }

                } else if (2 == sport_type) {//约定距离模式

                    int distance_type = disModeVoiceHelper.get_distance_type(distance);

                    if (distance_type > 0) {//在定距模式的播报点，直接播报
                        break;
                    }

                }
                int interval_time = voiceTipValue.getInterval_time();

                // Unlike the distance branch, this needs an exact multiple. With a 300 s interval,
                // 600 speaks but 601 does not, so a skipped second misses the prompt.
                // interval_time must not be 0, because the modulo divides by it.
                need2Speak = time % interval_time == 0;

                break;
            default:
                need2Speak = false;
                break;
        }

        return need2Speak;
    }

}
