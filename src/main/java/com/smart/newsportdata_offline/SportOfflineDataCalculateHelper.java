/*
 * Replays one offline run, stored as one [heart rate, steps] sample per second, and turns it into
 * per-km, per-minute and summary records for a sport id. start() walks the samples in order. It
 * hands each one to the heart-rate and step helpers, reads the running distance back from the step
 * helper, then updates completed-km splits, the current pace and the per-minute pace. The km
 * fields are shared by those steps and by the pace getters. After the loop, both helpers finish
 * before the summary is built, stored and queued for upload. Fields are never reset, so an
 * instance serves one run.
 */
package com.smart.newsportdata_offline;

import android.util.SparseIntArray;

import com.smart.calorie.CalorieUtil;
import com.smart.dev.DevInfo;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata.SportInfoDbHelper;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.LinkedList;

/**
 * 离线单条运动数据计算
 *
 */
public class SportOfflineDataCalculateHelper {

    /**
     * Also used as the start time: the end time is this value plus the elapsed seconds.
     */
    private long sport_id = 0;
    /**
     * Each element is one second of recording, with index 0 the heart rate and index 1 the step
     * count; list index i is second i + 1.
     */
    private LinkedList<int[]> data = null;

    private OfflineHrDataHelper offlineHrDataHelper = null;
    private OfflineStepDataHelper offlineStepDataHelper = null;

    private double total_meters = 0;
    private int total_seconds = 0;

    /**
     * 1-based number of the km being run, so current_km - 1 is the count of completed kms.
     */
    private int current_km = 1;
    /**
     * Elapsed seconds at the last completed km boundary, or 0 before the first.
     */
    private int lastKmTime = 0;

    /**
     * Set large enough that the first completed km always replaces it.
     */
    private int minKmTime = 999999;
    private int maxKmTime = 0;
    private int total_km_time = 0;

    private int current_pace = 0;

    /**
     * Maps a completed km number (1-based) to its split in seconds; its size is the count of
     * recorded kms.
     */
    private SparseIntArray kmTimeArray = new SparseIntArray();

    public SportOfflineDataCalculateHelper(long sport_id, LinkedList<int[]> data) {
        this.sport_id = sport_id;
        this.data = data;
        offlineHrDataHelper = new OfflineHrDataHelper(this.sport_id, data);
        offlineStepDataHelper = new OfflineStepDataHelper(this.sport_id, data);
        // Removes any summary already stored for this id before it is recomputed.
        SportInfo.delete(sport_id);
    }

    public void start() {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            int[] hr_step = data.get(i);
            int hr = hr_step[0];
            int steps = hr_step[1];
            // Samples come one per second, so the elapsed time is the 1-based index.
            total_seconds = i + 1;

            offlineHrDataHelper.onReceiveOfflineDevData(hr, steps, total_seconds);
            // The step helper receives the distance from the previous sample; the new total is
            // read back on the next line.
            offlineStepDataHelper.onReceiveDevData(hr, steps, total_seconds, total_meters);

            total_meters = offlineStepDataHelper.calculateOfflineDistance();

            // Order matters: splits and pace use the distance just updated, and the per-minute
            // record uses the pace just computed.
            calculateKmData();
            calculatePace();
            updateMinPace();
        }
        // Both helpers finish before the summary, whose getters read their results.
        offlineHrDataHelper.onOfflineDataComplete();
        offlineStepDataHelper.onOfflineDataComplete();
        onOfflineDataComplete();
    }

    /**
     * Records a split when the distance crosses the next 1000 m boundary, and otherwise refreshes
     * the partial km. Only one boundary is handled per sample, so a jump past two is caught up on
     * the next sample. Example: with current_km 1, if the distance reaches 1003 m at second 300,
     * current_km becomes 2, km 1 gets 300 - 0 = 300 s, and lastKmTime becomes 300.
     */
    private void calculateKmData() {
        if (total_meters < current_km * 1000) {
            updateUn1KmData();
        } else {
            current_km++;
            int km = current_km - 1;
            // A zero entry means this km has no split yet.
            if (kmTimeArray.get(km) == 0) {
                int kmTime = total_seconds - lastKmTime;
                kmTimeArray.put(km, kmTime);
                lastKmTime = total_seconds;
                if (kmTime < minKmTime) {
                    minKmTime = kmTime;
                }
                total_km_time += kmTime;
                if (kmTime > maxKmTime) {
                    maxKmTime = kmTime;
                }
                int avgKmHr = offlineHrDataHelper.getHrDataCalculateHelper().getKmAvgHr(true);
                int current_km_steps = offlineStepDataHelper.getStepsDataCalculateHelper().getKmSteps(true);
                KmInfo.update(sport_id, km, avgKmHr, current_km_steps, kmTime, 0.0, 0.0);
            } else {
                updateUn1KmData();
            }
        }
    }

    /**
     * Stores the unfinished km, scaled up to a full-km time. Example: with 2 kms recorded, 2.5 km
     * in total and 150 s since the last boundary, lstKm is 0.5 and the time is 150 × (1 / 0.5) =
     * 300 s. Nothing is written until the total distance exceeds the recorded kms.
     */
    private void updateUn1KmData() {
        int max_km = kmTimeArray.size();
        double totalKm = MathUtil.meter2Km(total_meters);
        if (1 == MathUtil.compareTo(totalKm, max_km)) {
            double lstKm = MathUtil.subtract(totalKm, max_km);
            // If more than one km is outstanding, only the fractional part is kept.
            if (1 == MathUtil.compareTo(lstKm, 1)) {
                lstKm = MathUtil.subtract(lstKm, MathUtil.double2Integer(lstKm));
            }
            if (MathUtil.compareTo(lstKm, 0) != 0) {
                int lstKmTime = total_seconds - lastKmTime;
                double temp = MathUtil.divide(1, lstKm);
                int lstTotalTime = MathUtil.double2Integer(MathUtil.multiply(temp, lstKmTime));
                int avgKmHr = offlineHrDataHelper.getHrDataCalculateHelper().getKmAvgHr(false);
                int current_km_steps = offlineStepDataHelper.getStepsDataCalculateHelper().getKmSteps(false);
                KmInfo.update(sport_id, lstKm, avgKmHr, current_km_steps, lstTotalTime, 0.0, 0.0);
            }
        }
    }

    /**
     * Pace in seconds per km, scaled from the distance and time since the last boundary. Example:
     * 250 m in 60 s gives 1000 / 250 × 60 = 240. Exactly at a boundary, or when no time has
     * passed, it uses the last completed split instead, which is 0 before the first km.
     */
    private void calculatePace() {
        int km_left_time = total_seconds - lastKmTime;
        int km = current_km - 1;
        double km_left_meters = MathUtil.subtract(total_meters, km * 1000);
        int current_pace_time = 0;
        if (km_left_meters == 0 || km_left_time == 0) {
            current_pace_time = kmTimeArray.get(km, 0);
            ILog.e("---calculatePace-0--: " + current_pace_time);
        } else {
            double meter_beisu = MathUtil.divide(1000.0, km_left_meters);
            double kmTimeNeed = MathUtil.multiply(meter_beisu, km_left_time);
            current_pace_time = MathUtil.double2Integer(kmTimeNeed);
            ILog.e("---calculatePace-1--: " + current_pace_time);
        }
        current_pace = current_pace_time;
    }

    /**
     * Next minute number to record a pace for, starting at 1.
     */
    int min_seq = 1;

    /**
     * Seconds rise by one per sample, so minute n is reached at second 60n and recorded once, with
     * the pace of that second.
     */
    private void updateMinPace() {
        int c_min = total_seconds / 60;
        if (c_min >= min_seq) {
            MinPace.update(sport_id, current_pace, min_seq);
            min_seq++;
        }
    }

    /**
     * Pace over the whole run, elapsed seconds divided by km: 600 m in 240 s gives 240 / 0.6 =
     * 400. It returns 0 when no distance was covered.
     */
    private int getPaceWhenDistanceLessThan1Km() {
        int i = 0;
        if (MathUtil.compareTo(total_meters, 0) != 0) {
            double totalKm = MathUtil.meter2Km(total_meters);
            if (MathUtil.compareTo(totalKm, 0) != 0) {
                double temp = MathUtil.divide(1, totalKm);
                i = MathUtil.double2Integer(MathUtil.multiply(temp, total_seconds));
            }
        }
        return i;
    }

    /**
     * 离线单条数据结算完成
     */
    private void onOfflineDataComplete() {
        // Every value comes from this run's totals and getters; the record is stored before upload
        // is requested for the same id.
        SportInfo sportInfo = new SportInfo();
        /*用户ID*/
        sportInfo.setUid(PrefUtil.getUid());
        /*运动ID*/
        sportInfo.setSport_id(sport_id);
        /*目标训练最大心率*/
        sportInfo.setTarget_max_hr(SportParam.TARGET_MAX_HR);
        /*运动最大心率*/
        sportInfo.setMax_hr(getMaxHr());
        /*目标距离*/
        sportInfo.setTarget_distance(SportParam.TARGET_DISTANCE);
        /*APP版本*/
        sportInfo.setApp_version(PrefUtil.getVersionName());
        /*目标达标的心率百分比*/
        sportInfo.setTarget_achieved_hr(getAchieveHrPercent());
        /*类型*/
        sportInfo.setType(1);
        /*跑步类型 */
        sportInfo.setSport_type(1);
        /*最大步频*/
        sportInfo.setMax_pitch(getMaxPitch());
        /*平均心率*/
        sportInfo.setAvg_hr(getAvgHr());
        /*运动城市*/
        sportInfo.setCity(PrefUtil.instance().getPref("city", ""));
        /*运动设备*/
        sportInfo.setDevice_sn(null);
        /*距离*/
        sportInfo.setDistance(total_meters);
        /*平均配速*/
        sportInfo.setAvg_pace(getAvgPace());
        /*年-yyyy*/
        sportInfo.setYear(DateUtil.getYear(sport_id));
        /*具体运动位置*/
        sportInfo.setPlace(null);
        /*有氧率*/
        sportInfo.setAfb_rate(getYyHrPercent());
        /*platform:2*/
        sportInfo.setPlatform(2);
        /* m/s*/
        double meterPerSecond = MathUtil.divide(total_meters, total_seconds);
        // Average speed converted from m/s to km/h, so 3000 m in 1000 s is 3 m/s, or 10.8 km/h.
        double speed = MathUtil.meterPerSecond2KmPerHour(meterPerSecond);
        sportInfo.setSpeed(speed);
        /*运动状态*/
        sportInfo.setStatus(1);
        /*目标训练最小心率*/
        sportInfo.setTarget_min_hr(SportParam.TARGET_MIN_HR);
        /*运动图片名字*/
        sportInfo.setImage(null);
        /*卡路里消耗*/
        sportInfo.setKcal(CalorieUtil.getRunningCalorieByDis(total_meters, total_seconds));
        /*运动模式*/
        sportInfo.setSport_mode(3);
        /*平均步长*/
        sportInfo.setAvg_stride(getAvgStride());
        /*周几*/
        sportInfo.setDay_week(DateUtil.getDayOfWeek(sport_id));
        /*最快配速*/
        sportInfo.setFastest_pace(getMaxPace());
        sportInfo.setDay_sport(SportInfoDbHelper.getDay_sport());
        /*几月*/
        sportInfo.setMonth_year(DateUtil.getMonthOfYear(sport_id));
        /*运动时长*/
        sportInfo.setDuration(total_seconds);
        /*硬件版本*/
        DevInfo last_dev = DevInfo.getLastConnectedDevInfo();
        // Stays null if no device has been connected.
        String version = null;
        if (null != last_dev) {
            version = last_dev.getDevice_version();
        }
        sportInfo.setDevice_version(version);
        /*平均步频*/
        sportInfo.setAvg_pitch(getAvgPitch());
        /*运动最小心率*/
        sportInfo.setMin_hr(getMinHr());
        /*结束时间*/
        sportInfo.setEnd_time(sport_id + total_seconds);
        /*运动心率类型*/
        sportInfo.setSport_hr_type(SportParam.SPORT_HR_TYPE);
        /*年周*/
        sportInfo.setWeek_year(DateUtil.getWeekOfYear(sport_id));
        /*开始时间*/
        sportInfo.setStart_time(sport_id);
        /*渠道ID*/
        sportInfo.setApp_id(Integer.valueOf(PrefUtil.getChannelId()));
        /*最低配速*/
        sportInfo.setLowest_pace(getMinPace());
        /*总步数*/
        sportInfo.setStep(getTotalSteps());
        /*目标训练时长*/
        sportInfo.setTarget_duration(SportParam.TARGET_TIME);
        /*运动数据是否同步*/
        sportInfo.setSysn(1);
        /*更新最终数据*/
        SportInfo.updateDetailSport(sportInfo);
        ILog.e("wx", "-------离线-单条结束-------");
        // Upload is requested only after the summary is stored.
        SportDataNetHelper.getInstance().sendSportData2Server(sport_id);
    }

    public int getMaxHr() {
        return offlineHrDataHelper.getHrDataCalculateHelper().getMaxHr();
    }

    public int getMinHr() {
        return offlineHrDataHelper.getHrDataCalculateHelper().getMinHr();
    }

    public int getAvgHr() {
        return offlineHrDataHelper.getHrDataCalculateHelper().getAvgHr();
    }

    public int getYyHrPercent() {
        return offlineHrDataHelper.getHrDataCalculateHelper().getYyHrPercent();
    }

    public int getAchieveHrPercent() {
        return offlineHrDataHelper.getHrDataCalculateHelper().getAchieveHrPercent();
    }

    public int getAvgPitch() {
        return offlineStepDataHelper.getStepsDataCalculateHelper().getAvgPitch();
    }

    public int getMaxPitch() {
        return offlineStepDataHelper.getStepsDataCalculateHelper().getMaxPitch();
    }

    /**
     * Pace is seconds per km, so the lowest pace is the longest split. Without a full km it falls
     * back to the whole-run pace.
     */
    public int getMinPace() {
        int size = kmTimeArray.size();
        if (size == 0) {
            return getPaceWhenDistanceLessThan1Km();
        }
        return maxKmTime;
    }

    /**
     * The fastest pace is the shortest split, with the same fallback when no km is complete.
     */
    public int getMaxPace() {
        int size = kmTimeArray.size();
        if (size == 0) {
            return getPaceWhenDistanceLessThan1Km();
        }
        return minKmTime;
    }

    public int getAvgPace() {
        int size = kmTimeArray.size();
        if (size == 0) {
            return getPaceWhenDistanceLessThan1Km();
        }
        // Integer mean of full splits only; the partial km is left out. Example: splits of 300 s
        // and 330 s give 630 / 2 = 315.
        return total_km_time / size;
    }

    public int getTotalSteps() {
        return offlineStepDataHelper.getStepsDataCalculateHelper().getTotalSteps();
    }

    public double getAvgStride() {
        return offlineStepDataHelper.getStepsDataCalculateHelper().getAvgStride();
    }

    public double getTotal_distance() {
        return total_meters;
    }

    public int getTotal_time() {
        return total_seconds;
    }
}
