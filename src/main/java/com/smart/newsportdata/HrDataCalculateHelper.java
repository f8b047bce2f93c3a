/*
 * Tracks the heart-rate samples of one sport session. It sorts each sample into one of six zones,
 * whose thresholds come from the user's resting and maximum heart rate, and keeps a running count,
 * sum, minimum, maximum and a tally per zone. Construction reads the user profile, computes five
 * thresholds and inserts six zone rows through ResultHr.save; later samples rewrite those rows
 * through ResultHr.update. Live samples arrive through onReceiveDevData, which also stores each
 * sample with HrInfo.save and refreshes the zone rows after every sample. Offline samples go
 * through onReceiveOfflineDevData and reach the database only when onOfflineDataComplete is
 * called.
 */
package com.smart.newsportdata;

import com.smart.newsport.SportParam;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.smart.user.UserInfo;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算心率
 * 跑步过程中产生的心率数据的统计计算
 *
 */
public class HrDataCalculateHelper {
    /**
     * Session id used as the key for every ResultHr and HrInfo write. It is public and mutable, so
     * changing it after construction sends later updates to other rows than the ones init created.
     */
    public long sport_id=0;
    /*
     * 用于初始化心率等级
     */
    private int def_user_max_hr = 200;
    /*
     * 心率范围
     */
    private int hr_qs_level = 0;
    /**
     * These thresholds come from getGoalHr at the fractions 0.5 to 0.9. The zone tests below treat
     * each one as the inclusive lower edge of the next zone, and they assume each threshold is not
     * below the one before it.
     */
    private int hr_yy_level = 0;
    private int hr_nl_level = 0;
    private int hr_wy_level = 0;
    private int hr_jx_level = 0;

    // 目标最小心率值
    private int target_min_hr = 0;
    // 目标最大心率值
    private int target_max_hr = 0;

    // 当前心率
    private int c_hr = 0;
    // 最小心率
    private int min_hr = 300;
    // 最大心率
    private int max_hr = 0;
    /**
     * Covers every accepted sample of the session and feeds getAvgHr and all the percentage
     * getters.
     */
    private int hr_count=0;
    private int total_hr=0;

    /**
     * Snapshot of total_hr and hr_count taken at the last real kilometre, so getKmAvgHr can
     * average only the samples taken since then.
     */
    private int last_total_km_hr=0;
    private int last_km_hr_count=0;

    // 各心率区间的计数
    private int hr_other_count=0;
    private int hr_qs_count=0;
    private int hr_yy_count=0;
    private int hr_nl_count=0;
    private int hr_wy_count=0;
    private int hr_jx_count=0;
    // 处于目标心率范围内的计数
    private int hr_achieve_count=0;

    /**
     * Zone of the latest live sample, from 1 to 6 (lowest to highest). This is one more than the
     * 0-based zone index used for the ResultHr rows. It stays 0 until the first live sample, and
     * offline samples never change it.
     */
    private int current_hr_range_type=0;

    public HrDataCalculateHelper(long sport_id) {
        this.sport_id = sport_id;
        // init runs in the constructor, so every new helper inserts six zone rows for its session.
        init();
    }

    private void init() {
        UserInfo user = UserInfo.getUserInfo();
        int vdot = 70;// 默认的静息心率
        // A non-zero flag selects the user's own resting and maximum heart rate. Otherwise a
        // resting rate of 70 and the maximum from HeartRateCalculateHelper.getMax are used.
        boolean is_custom_hr = user.getIs_custom_hr() == 0 ? false : true;
        if (!is_custom_hr) {
            vdot = 70;
            def_user_max_hr = HeartRateCalculateHelper.getMax(user);
        } else {
            vdot = user.getQuiet_hr();
            def_user_max_hr = user.getMax_hr();
        }
        hr_qs_level = HeartRateCalculateHelper.getGoalHr(
                def_user_max_hr,
                vdot,
                0.5);
        // 有氧
        hr_yy_level = HeartRateCalculateHelper.getGoalHr(
                def_user_max_hr,
                vdot,
                0.6);
        // 耐力
        hr_nl_level = HeartRateCalculateHelper.getGoalHr(
                def_user_max_hr,
                vdot,
                0.7);

        hr_wy_level = HeartRateCalculateHelper.getGoalHr(
                def_user_max_hr,
                vdot,
                0.8);

        hr_jx_level = HeartRateCalculateHelper.getGoalHr(
                def_user_max_hr,
                vdot,
                0.9);

        // The target range comes from SportParam constants, not from the user, and only drives
        // hr_achieve_count.
        target_min_hr = SportParam.TARGET_MIN_HR;
        target_max_hr = SportParam.TARGET_MAX_HR;

        initHrDb();

    }

    private void initHrDb() {
        // 初始化该跑步结果下的各心率区间记录
        String uid = PrefUtil.getUid();
        // Seconds since the epoch.
        long ctime = System.currentTimeMillis() / 1000;
        // Zone rows are indexed 0 to 5, and each gets its lower and upper threshold. Zone 0 runs
        // from 0 to hr_qs_level, and zone 5 from hr_jx_level to the user's maximum. Percent and
        // count start at 0, and updateHrPercent later overwrites them using the same indexes.
        ResultHr hr_other = new ResultHr(uid, sport_id, 0, hr_qs_level,
                0, 0, 0, ctime);
        ResultHr hr_qs = new ResultHr(uid, sport_id, hr_qs_level, hr_yy_level, 0,
                0, 1, ctime);
        ResultHr hr_yy = new ResultHr(uid, sport_id, hr_yy_level, hr_nl_level,
                0, 0, 2, ctime);
        ResultHr hr_nl = new ResultHr(uid, sport_id, hr_nl_level, hr_wy_level,
                0, 0, 3, ctime);
        ResultHr hr_wy = new ResultHr(uid, sport_id, hr_wy_level, hr_jx_level,
                0, 0, 4, ctime);
        ResultHr hr_jx = new ResultHr(uid, sport_id, hr_jx_level, def_user_max_hr,
                0, 0, 5, ctime);
        List<ResultHr> list_hrs = new ArrayList<ResultHr>();
        list_hrs.add(hr_other);
        list_hrs.add(hr_qs);
        list_hrs.add(hr_yy);
        list_hrs.add(hr_nl);
        list_hrs.add(hr_wy);
        list_hrs.add(hr_jx);
        ResultHr.save(list_hrs);
    }




    /**
     * 设备数据异常时清空当前心率
     */
    public void onDevErrorState() {
        // Only the displayed value is cleared; the counts, minimum, maximum and averages keep
        // their samples.
        c_hr = 0;
    }

    public void onReceiveDevData(int hr,int steps,int sport_time) {
        // Readings below 50 are dropped entirely: they are neither counted nor stored, and c_hr
        // keeps its previous value.
        if (hr < 50) {

        } else {
            // An accepted live sample updates the statistics and rewrites all six zone rows, then
            // is stored with type 0 at its sport_time second. The steps argument is not used.
            c_hr = hr;
            // 心率
            onHrRecieve(hr,true);

            // 保存心率数据
            HrInfo.save(sport_id,
                    hr,
                    sport_time, 0);

        }

    }



    /**
     * Shared by live and replayed samples. Passing false for immediately_save lets
     * covertOlderHrData replay many samples and write the zone rows only once.
     */
    private void onHrRecieve(int hr_recieve,boolean immediately_save) {
        hr_count++;
        total_hr+=hr_recieve;
        // min_hr starts at 300, so the first sample below 300 becomes the minimum; getMinHr treats
        // an untouched 300 as no data.
        if(hr_recieve<min_hr)
        {
            min_hr = hr_recieve;
        }
        if(hr_recieve>max_hr)
        {
            max_hr = hr_recieve;
        }

        // Zone edges are inclusive at the lower end: with hr_yy_level 130 and hr_nl_level 145, a
        // sample of 130 counts as hr_yy and 145 counts as hr_nl. If no branch matches, which can
        // only happen when the thresholds are out of order, no zone count moves even though
        // hr_count already has.
        if (hr_recieve < hr_qs_level) {
            hr_other_count++;
            current_hr_range_type = 1;
        } else if (hr_recieve >= hr_qs_level && hr_recieve < hr_yy_level) {
            hr_qs_count++;
            current_hr_range_type = 2;
        } else if (hr_recieve >= hr_yy_level&& hr_recieve < hr_nl_level) {
            hr_yy_count++;
            current_hr_range_type = 3;
        } else if (hr_recieve >= hr_nl_level && hr_recieve < hr_wy_level) {
            hr_nl_count++;
            current_hr_range_type = 4;
        } else if (hr_recieve >= hr_wy_level && hr_recieve < hr_jx_level) {
            hr_wy_count++;
            current_hr_range_type = 5;
        } else if (hr_recieve >= hr_jx_level) {
            hr_jx_count++;
            current_hr_range_type = 6;
        }

        // The target range is inclusive at both ends, unlike the zones.
        if (hr_recieve >= target_min_hr && hr_recieve <= target_max_hr) {
            hr_achieve_count++;
        }
        if(immediately_save)
        {
            // This makes six database updates for every live sample.
            updateHrPercent();
        }
    }

    /**
     * Writes each zone's percentage and raw count to the ResultHr row with the same 0-based index
     * created in initHrDb.
     */
    private void updateHrPercent(){
        ResultHr.update(sport_id,
                getOtherHrPercent(),
                hr_other_count,0);
        ResultHr.update(sport_id,
                getQsHrPercent(),
                hr_qs_count,1);
        ResultHr.update(sport_id,
                getYyHrPercent(),
                hr_yy_count,2);
        ResultHr.update(sport_id,
                getNlHrPercent(),
                hr_nl_count,3);
        ResultHr.update(sport_id,
                getWyHrPercent(),
                hr_wy_count,4);
        ResultHr.update(sport_id,
                getJxHrPercent(),
                hr_jx_count,5);
    }

    /**
     * Replays stored samples into the counters without the below-50 filter, and writes the zone
     * rows once at the end. It neither stores the samples again nor changes c_hr. Each call adds
     * to the existing totals, so replaying the same list twice counts its samples twice.
     */
    public void covertOlderHrData(List<HrInfo> older_hr_infos){
        int size = older_hr_infos.size();
        if(size==0){
            return;
        }
        int r_hr=0;
        for(HrInfo hrInfo:older_hr_infos){
            r_hr = hrInfo.getHeart_rate();
            onHrRecieve(r_hr,false);
        }
        updateHrPercent();
    }

    /**
     * Offline samples below 50 are dropped as on the live path. The rest only update counters in
     * memory and are not saved as HrInfo rows here.
     */
    public void onReceiveOfflineDevData(int hr,int steps,int sport_time) {
        if (hr < 50) {

        } else {
            c_hr = hr;

            onOfflineHrRecieve(hr);


        }

    }


    /**
     * Same statistics as onHrRecieve, but it neither sets current_hr_range_type nor writes zone
     * rows.
     */
    private void onOfflineHrRecieve(int hr_recieve) {
        hr_count++;
        total_hr += hr_recieve;
        if (hr_recieve < min_hr) {
            min_hr = hr_recieve;
        }
        if (hr_recieve > max_hr) {
            max_hr = hr_recieve;
        }

        if (hr_recieve < hr_qs_level) {
            hr_other_count++;
        } else if (hr_recieve >= hr_qs_level && hr_recieve < hr_yy_level) {
            hr_qs_count++;
        } else if (hr_recieve >= hr_yy_level && hr_recieve < hr_nl_level) {
            hr_yy_count++;
        } else if (hr_recieve >= hr_nl_level && hr_recieve < hr_wy_level) {
            hr_nl_count++;
        } else if (hr_recieve >= hr_wy_level && hr_recieve < hr_jx_level) {
            hr_wy_count++;
        } else if (hr_recieve >= hr_jx_level) {
            hr_jx_count++;
        }

        if (hr_recieve >= target_min_hr && hr_recieve <= target_max_hr) {
            hr_achieve_count++;
        }

    }

    /**
     * Must be called after the last offline sample so the zone rows include those samples.
     */
    public void onOfflineDataComplete(){
        updateHrPercent();
    }




    /**
     * 公里平均心率需要在公里信息表存储完成以后获取
     * @param is_real_km 是否为真实的公里
     * @return
     */
    public int getKmAvgHr(boolean is_real_km){
        // Averages the samples received since the last real kilometre, with integer division. For
        // example, total_hr 15000 over 100 samples, with a snapshot of 6000 over 40, gives 9000 /
        // 60 = 150. Only a real kilometre moves the snapshot, so a partial kilometre can be
        // queried without disturbing the next one. It returns 0 when there are no new samples.
        int distance_sub_last_km_distance = total_hr-last_total_km_hr;
        int count_sub_last_km_count = hr_count-last_km_hr_count;
        if(is_real_km){
            last_total_km_hr=total_hr;
            last_km_hr_count=hr_count;
        }
        return count_sub_last_km_count==0?0:distance_sub_last_km_distance/count_sub_last_km_count;
    }

    // 心率数据百分比计算
    public int getOtherHrPercent() {
        // This zone's share of accepted samples as a whole percentage, computed through MathUtil;
        // for example, 30 of 120 samples gives 25. Zero counts return 0 before dividing. The other
        // zone getters below work the same way.
        if (hr_other_count == 0)
            return 0;
        if (hr_count == 0)
            return 0;
        return MathUtil.double2Integer(
                MathUtil.multiply(
                        MathUtil.divide(hr_other_count, hr_count),
                        100.00));
    }

    public int getQsHrPercent() {
        if (hr_qs_count == 0)
            return 0;
        if (hr_count == 0)
            return 0;
        return MathUtil.double2Integer(
                MathUtil.multiply(
                        MathUtil.divide(hr_qs_count, hr_count),
                        100.00));
    }

    public int getYyHrPercent() {
        if (hr_yy_count == 0)
            return 0;
        if (hr_count == 0)
            return 0;
        return MathUtil.double2Integer(
                MathUtil.multiply(
                        MathUtil.divide(hr_yy_count, hr_count),
                        100.00));
    }

    public int getNlHrPercent() {
        if (hr_nl_count == 0)
            return 0;
        if (hr_count == 0)
            return 0;
        return MathUtil.double2Integer(
                MathUtil.multiply(
                        MathUtil.divide(hr_nl_count, hr_count),
                        100.00));
    }

    public int getWyHrPercent() {
        if (hr_wy_count == 0)
            return 0;
        if (hr_count == 0)
            return 0;
        return MathUtil.double2Integer(
                MathUtil.multiply(
                        MathUtil.divide(hr_wy_count, hr_count),
                        100.00));
    }
    public int getJxHrPercent() {
        if (hr_jx_count == 0)
            return 0;
        if (hr_count == 0)
            return 0;
        return MathUtil.double2Integer(
                MathUtil.multiply(
                        MathUtil.divide(hr_jx_count, hr_count),
                        100.00));
    }

    /**
     * Share of samples inside the inclusive target range, computed the same way.
     */
    public int getAchieveHrPercent() {
        if (hr_achieve_count == 0)
            return 0;
        if (hr_count == 0)
            return 0;
        return MathUtil.double2Integer(
                MathUtil.multiply(
                        MathUtil.divide(hr_achieve_count, hr_count),
                        100.00));
    }

    public int getAvgHr() {
        if (hr_count == 0)
            return 0;
        // The integer mean truncates: 301 over 2 samples gives 150.
        return total_hr / hr_count;
    }

    public int getMinHr() {
        // 300 is the starting value, which means no sample was counted.
        if (300 == min_hr)
            return 0;
        return min_hr;
    }

    public int getMaxHr() {
        // Stays 0 until a sample is counted.
        return max_hr;
    }

    public int getCurrentHr() {
        return c_hr;
    }

    public int[] getHrRanges(){
        // Thresholds in zone order, which is the five-element layout HrHelper's constructor
        // expects.
        int[] ranges = {hr_qs_level,hr_yy_level,hr_nl_level,hr_wy_level,hr_jx_level};
        return ranges;
    }

    public int getCurrent_hr_range_type() {
        // From 1 to 6, or 0 before any live sample.
        return current_hr_range_type;
    }



}
