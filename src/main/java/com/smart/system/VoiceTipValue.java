/*
 * Holds the voice announcement and workout-screen settings as plain int fields and connects them
 * to storage through VoiceSetDbHelper. Reads go through the static getVoiceTipValue, which returns
 * the stored object or an all-zero default. Writes go through the static upate and update, which
 * hand keys and values straight to the helper and never touch an instance. An object read earlier
 * therefore keeps its old values after an update until getVoiceTipValue is called again. The
 * getters and setters only copy fields, except getInterval_dis, which fills in a default.
 */
package com.smart.system;

/**
 *语音播报值对象
 *
 */
public class VoiceTipValue {
    /**
     * Every field starts at 0, and no setter checks its argument, so the *_is_open fields accept
     * any int, not just 0 or 1.
     */
    private int sound_is_open = 0;
    //音量
    private int volume = 0;
    //声音性别
    private int voice_sex = 0;
    //播报类型
    private int interval_type = 0;
    //播报间隔，单位为米
    private int interval_dis = 0;
    //播报间隔
    private int interval_time = 0;
    //播报时间
    private int time_is_open = 0;
    //播报距离
    private int dis_is_open = 0;
    //播报配速
    private int pace_is_open = 0;
    //播报心率
    private int hr_is_open = 0;
    private int step_is_open = 0;
    private int pitch_is_open = 0;
    //播报热量
    private int kcal_is_open = 0;
    private int posture_is_open = 0;
    private int break_record_is_open = 0;
    private int inspire_record_is_open = 0;
    private int hr_range_set_is_open = 0;
    //是否自动暂停
    private int is_auto_pause = 0;
    /**
     * This field, the next one and is_auto_pause above are not parameters of the long constructor,
     * so an object built with it keeps 0 in all three until their setters run.
     */
    private int is_screen_always_on_in = 0;
    private int is_screen_always_on_out = 0;

    /**
     * Leaves every field at 0; getVoiceTipValue uses this as its fallback when nothing is stored.
     */
    public VoiceTipValue() {
    }

    /**
     * Sets the first seventeen fields in declaration order. Callers must pass arguments in that
     * same order, since all are int and a swapped pair still compiles.
     */
    public VoiceTipValue(int sound_is_open, int volume, int voice_sex, int interval_type, int interval_dis,
                         int interval_time, int time_is_open, int dis_is_open, int pace_is_open, int hr_is_open,
                         int step_is_open, int pitch_is_open, int kcal_is_open, int posture_is_open,
                         int break_record_is_open, int inspire_record_is_open, int hr_range_set_is_open) {
        this.sound_is_open = sound_is_open;
        this.volume = volume;
        this.voice_sex = voice_sex;
        this.interval_type = interval_type;
        this.interval_dis = interval_dis;
        this.interval_time = interval_time;
        this.time_is_open = time_is_open;
        this.dis_is_open = dis_is_open;
        this.pace_is_open = pace_is_open;
        this.hr_is_open = hr_is_open;
        this.step_is_open = step_is_open;
        this.pitch_is_open = pitch_is_open;
        this.kcal_is_open = kcal_is_open;
        this.posture_is_open = posture_is_open;
        this.break_record_is_open = break_record_is_open;
        this.inspire_record_is_open = inspire_record_is_open;
        this.hr_range_set_is_open = hr_range_set_is_open;
    }

    /**
     * Loads the stored settings through VoiceSetDbHelper. A null result becomes a new object with
     * every field at 0, so callers never receive null from here.
     */
    public static VoiceTipValue getVoiceTipValue() {
        VoiceTipValue voiceTipValue = VoiceSetDbHelper.getVoiceTipValue();
        return (voiceTipValue == null) ? new VoiceTipValue() : voiceTipValue;
    }

    /**
     * Hands both arrays unchanged to VoiceSetDbHelper.upate. This class does no checking of
     * lengths, keys or value types, and no VoiceTipValue object is changed.
     */
    public static void upate(String[] keys, Object[] new_values) {
        VoiceSetDbHelper.upate(keys, new_values);
    }

    /**
     * Wraps the single key and value in one-element arrays, so the one-pair case goes through the
     * same upate path as a batch.
     */
    public static void update(String key, Object new_value) {
        String keys[] = new String[1];
        keys[0] = key;
        Object new_values[] = new Object[1];
        new_values[0] = new_value;
        upate(keys, new_values);
    }

    public int getSound_is_open() {
        return sound_is_open;
    }

    public void setSound_is_open(int sound_is_open) {
        this.sound_is_open = sound_is_open;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVoice_sex() {
        return voice_sex;
    }

    public void setVoice_sex(int voice_sex) {
        this.voice_sex = voice_sex;
    }

    public int getInterval_type() {
        return interval_type;
    }

    public void setInterval_type(int interval_type) {
        this.interval_type = interval_type;
    }

    //未设置时默认为1000
    public int getInterval_dis() {
        // The default is written back into the field, not just returned. After setInterval_dis(0),
        // a call here returns 1000 and the field then holds 1000, while after setInterval_dis(500)
        // it returns 500 unchanged. getInterval_time has no such default and returns 0 when unset.
        interval_dis = (interval_dis == 0 ? 1000 : interval_dis);
        return interval_dis;
    }

    public void setInterval_dis(int interval_dis) {
        this.interval_dis = interval_dis;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public int getTime_is_open() {
        return time_is_open;
    }

    public void setTime_is_open(int time_is_open) {
        this.time_is_open = time_is_open;
    }

    public int getDis_is_open() {
        return dis_is_open;
    }

    public void setDis_is_open(int dis_is_open) {
        this.dis_is_open = dis_is_open;
    }

    public int getPace_is_open() {
        return pace_is_open;
    }

    public void setPace_is_open(int pace_is_open) {
        this.pace_is_open = pace_is_open;
    }

    public int getHr_is_open() {
        return hr_is_open;
    }

    public void setHr_is_open(int hr_is_open) {
        this.hr_is_open = hr_is_open;
    }

    public int getStep_is_open() {
        return step_is_open;
    }

    public void setStep_is_open(int step_is_open) {
        this.step_is_open = step_is_open;
    }

    public int getPitch_is_open() {
        return pitch_is_open;
    }

    public void setPitch_is_open(int pitch_is_open) {
        this.pitch_is_open = pitch_is_open;
    }

    public int getKcal_is_open() {
        return kcal_is_open;
    }

    public void setKcal_is_open(int kcal_is_open) {
        this.kcal_is_open = kcal_is_open;
    }

    public int getPosture_is_open() {
        return posture_is_open;
    }

    public void setPosture_is_open(int posture_is_open) {
        this.posture_is_open = posture_is_open;
    }

    public int getBreak_record_is_open() {
        return break_record_is_open;
    }

    public void setBreak_record_is_open(int break_record_is_open) {
        this.break_record_is_open = break_record_is_open;
    }

    public int getInspire_record_is_open() {
        return inspire_record_is_open;
    }

    public void setInspire_record_is_open(int inspire_record_is_open) {
        this.inspire_record_is_open = inspire_record_is_open;
    }

    public int getHr_range_set_is_open() {
        return hr_range_set_is_open;
    }

    public void setHr_range_set_is_open(int hr_range_set_is_open) {
        this.hr_range_set_is_open = hr_range_set_is_open;
    }

    public int getIs_auto_pause() {
        return is_auto_pause;
    }

    public void setIs_auto_pause(int is_auto_pause) {
        this.is_auto_pause = is_auto_pause;
    }

    public int getIs_screen_always_on_in() {
        return is_screen_always_on_in;
    }

    public void setIs_screen_always_on_in(int is_screen_always_on_in) {
        this.is_screen_always_on_in = is_screen_always_on_in;
    }

    public int getIs_screen_always_on_out() {
        return is_screen_always_on_out;
    }

    public void setIs_screen_always_on_out(int is_screen_always_on_out) {
        this.is_screen_always_on_out = is_screen_always_on_out;
    }
}
