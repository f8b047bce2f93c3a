/*
 * Turns timer ticks, GPS distance updates and device heart-rate and step packets of one run into
 * per-kilometre splits, live pace, per-minute cadence, distance milestone times and, in indoor
 * mode, distance estimated from steps. The owner calls onTimeFlip with elapsed seconds,
 * onDistanceChanged with GPS totals and onReceiveDevData with each packet; all three share
 * total_seconds and total_meters, so each calculation uses whatever the latest call stored.
 * Heart-rate and step bookkeeping is delegated to two helper objects, results are written to
 * SportInfo, KmInfo, PitchInfo, MinPace, RecordInfo and GpsInfo, and live changes reach an
 * optional listener. onSportComplete writes the final summary.
 */
package com.smart.newsportdata;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.smart.newsport.SportMode;
import com.smart.newsport.SportParam;
import com.smart.sport.SportsStride;
import com.smart.sport.StrideHelper;
import com.smart.util.ILog;
import com.smart.voice.SportVoiceHelper;
import com.utils.lib.ss.common.MathUtil;

/**
 * 运动数据计算：根据距离的变化计算每公里用时和配速，
 * 根据设备数据计算心率和步频，室内模式下按步长查询表累加距离。
 */
public class SportCalculateHelper {

    /**
     * Passed to every persistence call so all stored figures belong to this run.
     */
    public long sport_id = 0;
    private int total_seconds = 0;
    private double total_meters = 0;
    private LatLng current_LatLng = null;
    /**
     * Number of the kilometre being run, starting at 1; a kilometre closes when total_meters
     * reaches current_km * 1000, so current_km - 1 is the count of closed kilometres.
     */
    private int current_km = 1;
    /**
     * Elapsed seconds at the last closed kilometre, the base for both the split time and the live
     * pace.
     */
    private int lastKmTime = 0;
    /**
     * Starts high so the first recorded split always becomes the minimum.
     */
    private int minKmTime = 999999;
    private int maxKmTime = 0;
    /**
     * Sum of all recorded splits, divided by their count in getAvgPace.
     */
    private int total_km_time = 0;
    private int current_pace = 0;
    //当前的配速

    private SparseIntArray kmTimeArray = new SparseIntArray();
    //每公里的用时
    private SparseIntArray kmHrArray = new SparseIntArray();
    //每公里的平均心跳
    private SparseIntArray kmStepArray = new SparseIntArray();
    //每公里的步数
    private SparseArray<LatLng> kmLatLngArray = new SparseArray<LatLng>();
    //每公里的经纬度

    private SparseIntArray minStepArray = new SparseIntArray();//每分钟的步频
    /**
     * Keys 1 to 4 hold the elapsed seconds when the run first reached 5, 10, 21 and 42 km; a value
     * of 0 means not reached yet.
     */
    private SparseIntArray maLaSongArray = new SparseIntArray();
    //跑步里程碑

    private HrDataCalculateHelper hrDataCalculateHelper = null;
    private StepsDataCalculateHelper stepsDataCalculateHelper = null;
    private SportVoiceHelper voiceHelper = null;

    int minSeq = 0;//上一分钟
    private SparseArray<Double> strideArray = null;//步频对应步长的查询表，室内模式下用于累加距离
    /**
     * Indoor distance at the previous minute boundary, so the next boundary can measure how far
     * that minute went.
     */
    private double last_min_total_meters = 0;
    /**
     * True only while handling the packet that opens a new minute.
     */
    private boolean is_min_point = false;
    /**
     * Next minute whose pace goes to MinPace; starting at 1 means nothing is written during the
     * first minute.
     */
    int min_seq = 1;

    private SportCalculateListener sportCalculateListener = null;

    /**
     * Registers the run with SportInfo before the helpers exist; the voice helper gets this
     * instance so it can read the figures back.
     */
    public SportCalculateHelper(long sport_id) {
        this.sport_id = sport_id;
        SportInfo.onSportStart(sport_id);
        hrDataCalculateHelper = new HrDataCalculateHelper(sport_id);
        stepsDataCalculateHelper = new StepsDataCalculateHelper(sport_id);
        voiceHelper = new SportVoiceHelper(this);
    }

    //更新运动总用时
    public void onTimeFlip(int time_counter) {
        // Stored first because the summary, the per-minute pace and the voice prompt all read
        // total_seconds.
        this.total_seconds = time_counter;
        onSportUpdate();
        updateMinPace();
        voiceHelper.speak(total_seconds, total_meters);
    }

    //GPS里程触发器,
    public void onDistanceChanged(double total_distance, LatLng current_LatLng, AMapLocation location) {
        // The GPS total replaces total_meters outright, so it also overwrites any distance added
        // from steps.
        this.total_meters = total_distance;
        this.current_LatLng = current_LatLng;
        // Order matters: calculateKmData may close a kilometre and move lastKmTime and current_km,
        // which calculatePace then uses.
        calculateKmData();
        calculatePace();
        recordMalaSongRecords();
        // Track points are saved only when SPORT_MODE is 1; a missing position is stored as 0, 0.
        if (1 == SportParam.SPORT_MODE) {
            GpsInfo.save(sport_id, current_LatLng == null ? 0 : current_LatLng.longitude,
                    current_LatLng == null ? 0 : current_LatLng.latitude,
                    location.getAltitude(), current_pace, getCurrentHr(), 1);
        }
    }

    private void onSportUpdate() {
        // Writes only on ticks that are multiples of 10, e.g. 10, 20, 30 s; a tick that skips such
        // a value writes nothing for it.
        if (total_seconds % 10 == 0) {
            SportInfo.onSportUpdate(sport_id, total_seconds,
                    total_meters, getTotalSteps(),
                    getMaxPitch(), getAvgPitch(),
                    getMinPace(), getMaxPace(), getAvgPace(),
                    getMinHr(), getMaxHr(), getAvgHr(),
                    getAchieveHrPercent(), getYyHrPercent(), getAvgStride());

            RecordInfo.updateRecord(sport_id, total_seconds, total_meters,
                    getMaxPace(), getAvgPace());
        }
    }

    /**
     * Writes the summary regardless of the 10-second rule, so figures after the last multiple of
     * ten are kept.
     */
    public void onSportComplete() {
        SportInfo.onSportComplete(sport_id, total_seconds,
                total_meters, getTotalSteps(),
                getMaxPitch(), getAvgPitch(),
                getMinPace(), getMaxPace(), getAvgPace(),
                getMinHr(), getMaxHr(), getAvgHr(),
                getAchieveHrPercent(), getYyHrPercent(), getAvgStride());
        RecordInfo.updateRecord(sport_id, total_seconds, total_meters,
                getMaxPace(), getAvgPace());
        saveMalaSongRecord();
        voiceHelper.onSportComplete(SportInfo.getSportInfo(sport_id));
    }

    public void onReceiveDevData(int hr, int steps) {
        // The HR helper is given elapsed time and the step helper distance; steps are fed before
        // calculatePitch because it reads the minute count from that helper.
        hrDataCalculateHelper.onReceiveDevData(hr, steps, total_seconds);
        stepsDataCalculateHelper.onReceiveDevData(hr, steps, total_meters);
        calculatePitch();
        voiceHelper.speakByHr(hr);
    }

    public void onDevErrorState() {
        hrDataCalculateHelper.onDevErrorState();
        stepsDataCalculateHelper.onDevErrorState();
    }


    private void calculatePitch() {
        // Integer division gives the minute index, e.g. 125 s is minute 2.
        int cMinSeq = total_seconds / 60;
        int pitch;
        // Within the same minute the count is read with false; the first packet of a new minute
        // passes true, stores the count under the new index and sends it to PitchInfo.
        if (cMinSeq == minSeq) {
            pitch = stepsDataCalculateHelper.getMinSteps(false, total_seconds);
            is_min_point = false;
        } else {
            pitch = stepsDataCalculateHelper.getMinSteps(true, total_seconds);
            minSeq = cMinSeq;
            minStepArray.put(minSeq, pitch);
            PitchInfo.update(sport_id, pitch, minSeq);
            is_min_point = true;
        }
        if (sportCalculateListener != null) {
            sportCalculateListener.onPicthChg(pitch);
        }
        // Indoors, each packet adds steps per packet times the stride listed for the current
        // cadence, or StrideHelper's default when the table has no entry.
        if (SportMode.INDOOR.getMode() == SportParam.SPORT_MODE) {
            // Loaded on the first indoor packet and kept; a null table is fetched again on the
            // next packet.
            if (strideArray == null) strideArray = SportsStride.getStrides();
            if (strideArray != null) {
                double stride = strideArray.get(pitch,StrideHelper.getDefValue(pitch));
                // E.g. 4 steps at a 0.8 m stride adds 3.2 m.
                double distance_per_once = MathUtil.multiply(getStepsPerOnce(), stride);
                this.total_meters = MathUtil.add(total_meters, distance_per_once);
                ILog.e("--室内--: stride: " + stride + "    distance_per_once: "
                        + distance_per_once + "   total_meters: " + total_meters);

                if (sportCalculateListener != null) {
                    sportCalculateListener.onIndoor_mode_distance_chg(total_meters);
                }

                //每分钟调整一次步长表
                if (is_min_point) {
                    // The minute's distance divided by its step count gives the measured stride,
                    // written back for this cadence; e.g. 150 m over 150 steps stores 1 m. A zero
                    // count skips the write but still moves the baseline.
                    double min_total_meters = MathUtil.subtract(total_meters, last_min_total_meters);
                    if (pitch > 0) {
                        double min_avg_stride = MathUtil.divide(min_total_meters, pitch, 2);
                        SportsStride.upate(pitch, min_avg_stride);
                    }
                    last_min_total_meters = total_meters;
                }
            }
        }
    }

    private void calculateKmData() {
        // Each call closes at most one kilometre; if one update jumps past two marks, the next
        // call closes the second because the total is still past the new mark.
        if (total_meters < current_km * 1000) {
            updateUn1KmData();
        } else {
            // After the increment km is the number just finished, e.g. crossing 1000 m moves
            // current_km from 1 to 2 and records km 1.
            current_km++;
            int km = current_km - 1;
            // A split already stored for this kilometre is kept; the partial update runs instead.
            if (kmTimeArray.get(km) == 0) {
                // Split is the seconds since the last boundary, e.g. reaching 2 km at 650 s after
                // 1 km at 320 s gives 330.
                int kmTime = total_seconds - lastKmTime;
                kmTimeArray.put(km, kmTime);
                // Splits of 3 s or less are stored here but not sent to SportInfo.
                if (kmTime > 3)
                    SportInfo.onSportUpdate(sport_id, kmTime);
                // The check gets the kilometre number and the total elapsed time, not the split;
                // it only flags the run, and the split is still recorded.
                boolean isException = SportExceptionDataCheck.isDataException(km, total_seconds);
                if (isException)
                    SportInfo.onSportStatusException(sport_id);
                lastKmTime = total_seconds;
                if (kmTime < minKmTime)
                    minKmTime = kmTime;
                total_km_time += kmTime;
                if (kmTime > maxKmTime)
                    maxKmTime = kmTime;
                // Average HR and step count for the closed kilometre are read with true and stored
                // together with the position where it closed.
                int avgKmHr = hrDataCalculateHelper.getKmAvgHr(true);
                kmHrArray.put(km, avgKmHr);
                kmLatLngArray.put(km, current_LatLng);
                int current_km_steps = stepsDataCalculateHelper.getKmSteps(true);
                kmStepArray.put(km, current_km_steps);
                KmInfo.update(sport_id, km, avgKmHr,
                        current_km_steps, kmTime,
                        current_LatLng == null ? 0 : current_LatLng.longitude,
                        current_LatLng == null ? 0 : current_LatLng.latitude);
                ILog.e("---KmInfo-0--:: " + km);
            } else {
                updateUn1KmData();
            }
        }

    }

    private void updateUn1KmData() {
        // Count of closed kilometres; the partial one lies between it and the total distance.
        int max_km = kmTimeArray.size();
       double totalKm = MathUtil.meter2Km(total_meters);
        // Runs only when the total is past the closed count; the remainder is cut to its
        // fractional part when more than one kilometre lies beyond.
        if (1 == MathUtil.compareTo(totalKm,max_km)) {
            double lstKm = MathUtil.subtract(totalKm,max_km);
            if (1 == MathUtil.compareTo(lstKm,1d)) {
                lstKm = MathUtil.subtract(lstKm,MathUtil.double2Integer(lstKm));
            }
            if (MathUtil.compareTo(lstKm,0d) != 0) {
                int lstKmTime = total_seconds - lastKmTime;
                // Time on the fraction is scaled to a full kilometre: 2.5 km with 2 closed and 150
                // s since the boundary gives 0.5 km and 1 / 0.5 * 150 = 300 s. The partial row is
                // keyed by the fraction and has no position.
                double temp = MathUtil.divide(1d,lstKm);
                int lstTotalTime = MathUtil.double2Integer(MathUtil.multiply(temp,lstKmTime));
                int avgKmHr = hrDataCalculateHelper.getKmAvgHr(false);
                int current_km_steps = stepsDataCalculateHelper.getKmSteps(false);
                KmInfo.update(sport_id, lstKm, avgKmHr, current_km_steps, lstTotalTime, 0d, 0d);
                ILog.e("---KmInfo-1--:: " + lstKm);
            }
        }
    }

    //实时配速
    public void calculatePace() {
        // Extrapolates the current kilometre: seconds and metres since the last boundary scaled to
        // 1000 m, e.g. 400 m in 120 s gives 1000 / 400 * 120 = 300 s/km.
        int km_left_time = total_seconds - lastKmTime;
        int km = current_km - 1;
        double km_left_meters = MathUtil.subtract(total_meters, km * 1000);
        int current_pace_time = 0;
        // With no progress since the boundary the last split is reused; before the first kilometre
        // this yields 0.
        if (km_left_meters == 0 || km_left_time == 0) {
            current_pace_time = kmTimeArray.get(km, 0);
            ILog.e("---calculatePace-0--: " + current_pace_time);
        } else {
            double meter_beisu = MathUtil.divide(1000d,km_left_meters);
            double kmTimeNeed = MathUtil.multiply(meter_beisu,km_left_time);
            current_pace_time = MathUtil.double2Integer(kmTimeNeed);
            ILog.e("---calculatePace-1--: " + current_pace_time);
        }
        current_pace = current_pace_time;
        // Values above 5000 s/km reach the listener as 0, while current_pace keeps the raw value.
        if (sportCalculateListener != null)
            sportCalculateListener.onPaceChg(current_pace_time > 5000 ? 0 : current_pace_time);
    }

    private void updateMinPace() {
        int c_min = total_seconds / 60;//当前分钟
        // At most one row per tick, once elapsed time reaches min_seq, e.g. the tick at 60 s
        // writes minute 1 and the one at 120 s minute 2.
        if (c_min >= min_seq) {
            MinPace.update(sport_id, current_pace, min_seq);
            min_seq++;
        }
    }

    //距离小于1km时，按总距离和总用时折算每公里的用时
    private int getPaceWhenDistanceLessThan1Km() {
        // Whole-run average used before any kilometre closes: 500 m in 180 s gives 1 / 0.5 * 180 =
        // 360 s/km; zero distance yields 0.
        int pace_time = 0;
        if (0 != MathUtil.compareTo(total_meters,0.0d) ) {
            double km =  MathUtil.meter2Km(total_meters);
            if (0 != MathUtil.compareTo(km,0.0d) ) {
                double temp = MathUtil.divide(1d,km);
                pace_time = MathUtil.double2Integer(MathUtil.multiply(temp,total_seconds));
            }
        }
        return pace_time;
    }


    private void saveMalaSongRecord() {
    }


    private void recordMalaSongRecords() {
        // Bands: under 5 km nothing; 5 to 10 km sets key 1 with code 4, 10 to 21 km key 2 with
        // code 5, 21 to 42 km key 3 with code 6, and 42 km or more key 4 with code 7. Each key is
        // written once, with the elapsed seconds of the first update in its band.
        boolean comp_4 = -1 == MathUtil.compareTo(total_meters,5000d)?true:false;
        if ( false == (comp_4) ) {
            boolean comp_3 = -1 == MathUtil.compareTo(total_meters,10000d)?true:false;
            if ( true == (comp_3) ) {
                if (maLaSongArray.get(1) == 0) {
                    maLaSongArray.put(1, total_seconds);
                    SportInfo.updatelandmark(sport_id, 4, total_seconds);
                }
            } else {
                boolean comp_2 = -1 == MathUtil.compareTo(total_meters,21000d)?true:false;
                if ( true == (comp_2) ) {
                    if (maLaSongArray.get(2) == 0) {
                        maLaSongArray.put(2, total_seconds);
                        SportInfo.updatelandmark(sport_id, 5, total_seconds);
                    }
                } else {
                    boolean comp_1 = -1 == MathUtil.compareTo(total_meters,42000d)?true:false;
                    if ( true == (comp_1) ) {
                        if (maLaSongArray.get(3) == 0) {
                            maLaSongArray.put(3, total_seconds);
                            SportInfo.updatelandmark(sport_id, 6, total_seconds);
                        }
                    } else {
                        if (maLaSongArray.get(4) == 0) {
                            maLaSongArray.put(4, total_seconds);
                            SportInfo.updatelandmark(sport_id, 7, total_seconds);
                        }}}}}
    }

    //***************************HR *******************************************************


    public int getMaxHr() {
        return hrDataCalculateHelper.getMaxHr();
    }

    public int getMinHr() {
        return hrDataCalculateHelper.getMinHr();
    }

    public int getAvgHr() {
        return hrDataCalculateHelper.getAvgHr();
    }

    public int getCurrentHr() {
        return hrDataCalculateHelper.getCurrentHr();
    }

    public int getYyHrPercent() {
        return hrDataCalculateHelper.getYyHrPercent();
    }

    public int getAchieveHrPercent() {
        return hrDataCalculateHelper.getAchieveHrPercent();
    }


    //*********************************************************************************************
    //*************************** PITCH *******************************************************

    public int getAvgPitch() {
        return stepsDataCalculateHelper.getAvgPitch();
    }

    public int getMaxPitch() {
        return stepsDataCalculateHelper.getMaxPitch();
    }

    /**
     * Pace is seconds per kilometre, so this returns the longest split and getMaxPace the
     * shortest; all three fall back to the whole-run average before the first kilometre closes.
     */
    public int getMinPace() {
        int maxkmsIdx = kmTimeArray.size();
        return maxkmsIdx == 0 ? getPaceWhenDistanceLessThan1Km() : maxKmTime;
    }
    public int getMaxPace() {
        int maxkmsIdx = kmTimeArray.size();
        return maxkmsIdx == 0 ? getPaceWhenDistanceLessThan1Km() : minKmTime;
    }
    public int getAvgPace() {
        int maxkmsIdx = kmTimeArray.size();
        // Integer division, e.g. splits of 300 and 331 s give 315.
        return maxkmsIdx == 0 ? getPaceWhenDistanceLessThan1Km() : total_km_time / maxkmsIdx;
    }

    public int getCurrent_pace() {
        return current_pace;
    }

    public int[] getHrRanges() {
        return hrDataCalculateHelper.getHrRanges();
    }

    public int getTotalSteps() {
        return stepsDataCalculateHelper.getTotalSteps();
    }

    /**
     * Steps per packet, used to turn each packet into distance indoors.
     */
    public int getStepsPerOnce() {
        return stepsDataCalculateHelper.getSteps_per_once();
    }

    public double getAvgStride() {
        return stepsDataCalculateHelper.getAvgStride();
    }
    public int getKmSteps(int km)
    {
        // Returns 0 for a kilometre that has not closed.
        return kmStepArray.get(km,0);
    }
    public int getkmAvgHr(int km)
    {
        return kmHrArray.get(km,0);
    }
    public double getTotal_distance() {
        return total_meters;
    }

    public int getTotal_time() {
        return total_seconds;
    }
    /**
     * Returns the field itself, not a copy, so later milestones show up in it and changes by a
     * caller affect this run.
     */
    public  SparseIntArray getMalaSongArray()
    {
        return maLaSongArray;
    }
    public  int getKmPace(int km)
    {
        return kmTimeArray.get(km);
    }
    /**
     * Bodies are empty so a caller overrides only the callbacks it needs; pace changes come from
     * GPS updates, cadence and indoor distance from device packets.
     */
    public static class SportCalculateListener {
        public void onPaceChg(int pace) {

        }

        public void onPicthChg(int pitch) {

        }

        public void onIndoor_mode_distance_chg(double indoor_total_distance) {

        }
    }

    /**
     * Only one listener is held; a new call replaces it and null stops the callbacks.
     */
    public void setSportCalculateListener(SportCalculateListener listener)
    {
        this.sportCalculateListener = listener;
    }

}
