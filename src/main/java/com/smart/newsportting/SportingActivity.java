/*
 * Runs a live workout screen and keeps its totals. A periodic ScheduleRun tick goes through the
 * main-looper handler to advance the tick counter and feed SportCalculateHelper, which reports
 * pace, cadence and indoor distance back through CalculateListener to the SportCoverLayoutView.
 * Movement comes from GPS callbacks in outdoor mode, from the phone step detector when no BLE
 * device is used, or from BLE heart-rate and step packets when SportState.need_handle_dev_data is
 * set. The shared flags onPause, is_auto_pause and is_paused_by_hand decide whether ticks and
 * sensor data count and whether auto pause or continue may fire. Finishing passes a target check
 * and then a data-validity check before the result screen opens or the record is deleted.
 */
package com.smart.newsportting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.BleState;
import com.sdk.ble.BleStateListener;
import com.sdk.ble.u.BleCallBackContrl;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontTextView;
import com.smart.guider.GuiderHelper;
import com.smart.listener.CallBackControl;
import com.smart.listener.GpsLocationChangeListener;
import com.smart.listener.StepDetectorListener;
import com.smart.newsport.SportMode;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.newsportresult.SportResultActivity;
import com.smart.newsportting_gd.GdMapLocHelper;
import com.smart.notification.NotificationHelper;
import com.smart.sport.DataMonitor;
import com.smart.sport.ScheduleRun;
import com.smart.step.StepDetectorHelper;
import com.smart.system.VoiceTipValue;
import com.smart.umeng.Umeng;
import com.smart.util.ILog;
import com.smart.util.MemoryUtil;
import com.smart.util.Number2Text;
import com.smart.util.ScreenGuardHelper;
import com.smart.util.ScreenListener;
import com.smart.voice.SportVoiceHelper;
import com.smart.voice.VoiceHelper;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SportingActivity extends BaseActivitiy {

    private static final int MAX_LATLNG_UNCHG_COUNT = 8;// 不动多少秒开始暂停
    private SportCoverLayoutView sportCoverLayoutView = null;
    private SportCalculateHelper sportCalculateHelper = null;
    private CustomFontTextView dataShowTextView = null;

    private ScheduleRun scheduleRun = null;
    /**
     * Counts ticks while the sport is running; only onTimeFlip changes it, and that runs only for
     * unpaused ticks, so paused time is never added. The value goes to both the calculator and the
     * cover view.
     */
    private int time_counter = 0;
    /**
     * True from a pause until the next continue, and written only on the UI thread. Ticks, BLE
     * data, indoor distance and phone step samples are all dropped while it is set.
     */
    private boolean onPause = false;
    /**
     * Worked out at pause time as the inverse of is_auto_pause. While true, the indoor step logic
     * will not auto-continue, and the GPS helper is told about it through setPauseByHand.
     */
    private boolean is_paused_by_hand = false;
    /**
     * Set on the UI thread just before the cover is asked to pause, so that onPauseClick can tell
     * an automatic pause from a tap. Cleared again on continue.
     */
    private boolean is_auto_pause = false;// 是否自动暂停的(区分手动)
    private boolean is_screen_show_on = true;
    private int latlng_unchg_count = 0;
    private VoiceTipValue voiceTipValue = null;
    private ScreenListener screenListener = null;
    private GdMapLocHelper gdMapLocHelper = null;
    private StepDetectorHelper stepDetectorHelper = null;
    /**
     * Copied once from SportState in onCreate. When true, heart rate and steps come from BLE
     * listeners and the phone's own step samples are ignored. When false, the BLE listeners are
     * never registered.
     */
    private boolean need_handle_dev_data = false;
    /**
     * Set in initViews to the start time in epoch seconds. The same id keys the calculator, the
     * GPS helper, the result screen, the server upload and the deletion of an invalid record.
     */
    private long sport_id = 0;

    /**
     * Bound to the main looper so that tick work and battery updates touch views on the UI thread.
     * what 0 is a counted tick and what 1 carries a battery level string.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    onTimeFlip();
                    break;
                case 1: {// 电量改变了
                    // The battery payload is the raw BLE text parsed as a decimal integer; for
                    // example "85" shows as 85.
                    int battery = Integer.valueOf(msg.obj.toString());
                    if (sportCoverLayoutView != null) {
                        sportCoverLayoutView.onBatteryChg(battery);
                    }
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Turns GPS callbacks into pause control. UNCHANGE asks for an automatic pause. NORMAL resumes
     * a pause and then pushes the running total distance to the view and the calculator. Other
     * states are ignored.
     */
    GpsLocationChangeListener gpsLocationChangeListener = new GpsLocationChangeListener() {
        @Override
        public void onGpsLocationChanged(LatLngState latLngState,
                                         final AMapLocation aMapLocation, final LatLng latLng,
                                         final double total_distance, double distance_per_latlng) {
            switch (latLngState) {

                case UNCHANGE:
                    onAutoPause();
                    break;

                case NORMAL:
                    onAutoContinue();

                    // Both calls are posted to the UI thread so the view update and the
                    // calculator's distance update run on the same thread as the tick processing.
                    // The view is updated before the calculator recomputes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sportCoverLayoutView.setDistance(total_distance);
                            sportCalculateHelper.onDistanceChanged(total_distance,
                                    latLng, aMapLocation);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Running total of steps from the phone step detector. Only state 2 adds to it, by the tips
     * amount. startCoutSelfSteps samples it once per tick to get each tick's step delta.
     */
    private int totalSteps = 0;
    StepDetectorListener stepDetectorListener = new StepDetectorListener() {

        @Override
        public void onStepForwards(int stepState, int tips) {
            switch (stepState) {
                case 2:
                    totalSteps = totalSteps + tips;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Value of totalSteps at the previous tick. The difference gives the steps taken in one tick;
     * for example 120 then 123 gives 3.
     */
    private int last_second_total_steps = 0;
    /**
     * Number of consecutive unpaused indoor ticks with zero steps. Any step resets it, and so does
     * continue; auto pause fires once it passes 5.
     */
    private int step_stop_count = 0;

    int count = 0;

    /**
     * Connected and disconnected states switch the cover between its device and error displays.
     * Every other BleState is ignored.
     */
    private BleStateListener bleStateListener = new BleStateListener() {

        @Override
        public void onStateChange(BleState newState, String address) {
            if (newState == BleState.STATE_CONNECTED) {
                onBleConnected();
            } else if (newState == BleState.STATE_DISCONNECTED) {
                onBleDissconnected();
            }
        }
    };

    /**
     * Each packet gets a fresh array, because onDevDataReceived reads it later on the UI thread and
     * a newer packet must not change the values before they are shown.
     */
    private int dveData[] = new int[2];
    /**
     * Routes BLE packets by type. Type 1 is a bare heart-rate number, type 2 is JSON with hr and
     * step fields, and type 7 is a battery level sent to the handler. Other types are dropped.
     * Heart-rate packets reach the screen only through onDevDataReceived.
     */
    BleDataReceiveListener bleDataReceiveListener = new BleDataReceiveListener() {

        @Override
        public void onDataReceived(int brand, int dataType, String address,
                                   String data) {
            switch (dataType) {
                case 1:
                    // Only non-empty all-digit text is parsed. A sign or a decimal point drops the
                    // packet, so "72" becomes heart rate 72 while "72.0" is ignored.
                    if (!TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
                        int hr = Integer.valueOf(data);
                        // 整型
                        dveData = new int[2];
                        dveData[0] = hr;
                        // A heart-rate-only packet reports zero steps, so the calculator adds no
                        // steps for it.
                        dveData[1] = 0;
                        onDevDataReceived(dveData);
                    }
                    break;

                case 2:
                    // fastjson maps the JSON fields onto BleData; the packet's heart rate and step
                    // count become the two array slots.
                    BleData bleData = JSON.parseObject(data, BleData.class);
                    dveData = new int[2];
                    dveData[0] = bleData.getHr();
                    dveData[1] = bleData.getStep();
                    onDevDataReceived(dveData);
                    break;

                case 7:
                    // The raw text is sent as the message object and parsed later on the main
                    // thread in the handler.
                    handler.obtainMessage(1, data).sendToTarget();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set, and the device flag copied, before super.onCreate. Step counting and
        // BLE registration later read this copy, not SportState.
        setContentView(R.layout.sport_activity_view);

        need_handle_dev_data = SportState.need_handle_dev_data;
        super.onCreate(savedInstanceState);

        // Outdoor map setup, the screen listener and the timer start after the base onCreate, in
        // this order. Ticks begin counting at once.
        initMapViews(savedInstanceState);
        initScreenListener();
        startTimer();
        // The phone step detector is created in every mode. Its counts are used only when no BLE
        // device supplies data.
        stepDetectorHelper = new StepDetectorHelper(this);
        CallBackControl.getInstance().addStepDetectorListener(stepDetectorListener);

        GuiderHelper.getInstence().showGuider(context, 4);
        Umeng.onEvent(context, "10001");
        VoiceHelper.getInstance().onSportStart();
        VoiceHelper.getInstance().speak_onSportStart();
    }

    private void initMapViews(Bundle savedInstanceState) {
        MapView mapView = (MapView) findViewById(R.id.mapview);

        // Only outdoor mode creates GdMapLocHelper and adds the GPS listener. Every later use of
        // the helper checks for null, so in indoor mode those calls do nothing.
        if (SportParam.SPORT_MODE == SportMode.OUTDOOR.getMode()) {// 户外
            gdMapLocHelper = new GdMapLocHelper(this, mapView, sport_id);
            // The saved state goes to the map helper here; onSaveInstanceState forwards it the
            // other way.
            gdMapLocHelper.onCreate(savedInstanceState); // 此方法必须重写

            // 添加监听
            CallBackControl.getInstance().addGpsListener(gpsLocationChangeListener);
        }
    }

    @Override
    protected void initViews() {
        sportCoverLayoutView = (SportCoverLayoutView) findViewById(R.id.sport_cover_layout_view);
        sportCoverLayoutView.setSportCoverListener(new CoverListener());

        // Second precision is used; for example 5,000,123 ms gives the id 5000. The calculator is
        // keyed by the same value that sport_id takes.
        final long id = System.currentTimeMillis() / 1000;
        sport_id = id;
        sportCalculateHelper = new SportCalculateHelper(id);
        sportCalculateHelper.setSportCalculateListener(new CalculateListener());
        // 设置心率区间
        sportCoverLayoutView.setHrRanges(sportCalculateHelper.getHrRanges());

        dataShowTextView = (CustomFontTextView) findViewById(R.id.data_show_textview);

        voiceTipValue = VoiceTipValue.getVoiceTipValue();
        // The stored voice volume is copied into the global SportParam so that other code can read
        // it during the sport.
        SportParam.VOLUME = voiceTipValue.getVolume();

        // The indoor and outdoor settings use different values for "on": indoor keeps the screen
        // on when the value is 0, outdoor when it is 1. The broadcast in onBroadCastReceive can
        // still change the flag later.
        if (SportMode.INDOOR.getMode() == SportParam.SPORT_MODE) {
            int is_screen_always_on = voiceTipValue.getIs_screen_always_on_in();
            if (is_screen_always_on == 0) {
                // 设置屏幕长亮
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            int is_screen_always_on = voiceTipValue.getIs_screen_always_on_out();
            if (1 == is_screen_always_on) {
                // 设置屏幕长亮
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Creates the tick source; callbacks reach ScheduleListener, which decides what counts.
     */
    private void startTimer() {
        // 运动时间
        scheduleRun = new ScheduleRun(1);
        scheduleRun.setScheduleRunListener(new ScheduleListener());
    }

    /**
     * Nulls the reference after stopping, so repeat calls do nothing.
     */
    private void stopTimer() {
        if (scheduleRun != null) {
            scheduleRun.stop();
            scheduleRun = null;
        }
    }

    /**
     * A tick is counted through the handler only while the sport is not paused. Step sampling is
     * posted on every tick, even while paused, because indoor auto-continue has to see new steps
     * during a pause.
     */
    class ScheduleListener extends ScheduleRun.ScheduleRunListener {
        @Override
        public void onTimeFlip() {
            if (!onPause) {
                handler.sendEmptyMessage(0);
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startCoutSelfSteps();
                }
            });
        }
    }

    /**
     * Runs on the main thread from handler message 0. It bumps the counter first, so the
     * calculator and the view both get the new value; the first tick reports 1.
     */
    private void onTimeFlip() {
        time_counter++;
        sportCalculateHelper.onTimeFlip(time_counter);
        sportCoverLayoutView.setTime(time_counter);

        DataMonitor.getInstance().simlateHrAndSteps();
    }


    /**
     * 根目录容器被点击
     *
     * @param view
     */
    public void onParentViewClick(View view) {

    }

    /**
     * 户外伴跑地图
     *
     * @param view
     */
    public void onRelocation(View view) {
        // Does nothing indoors, where no map helper exists.
        if (gdMapLocHelper != null) {

            gdMapLocHelper.onMapRelocation();

        }
    }

    /**
     * Calculator callbacks are forwarded to methods that post to the UI thread, since the
     * calculator may call from any thread.
     */
    class CalculateListener extends SportCalculateHelper.SportCalculateListener {

        @Override
        public void onPaceChg(int pace) {
            onPaceChged(pace);
        }

        @Override
        public void onPicthChg(int pitch) {
            onPicthChged(pitch);
        }

        @Override
        public void onIndoor_mode_distance_chg(double indoor_total_distance) {
            onIndoor_mode_distance_chged(indoor_total_distance);
        }
    }

    /**
     * Relays the cover view's user actions. A pause requested by onAutoPause through click2Pause
     * arrives here like a tap, and onPauseClick tells them apart through is_auto_pause.
     */
    class CoverListener extends SportCoverLayoutView.SportCoverListener {

        @Override
        public void onUserLayoutClick() {
            onUserLayoutClicked();
        }

        @Override
        public void onPause() {
            onPauseClick();
        }

        @Override
        public void onContinue() {
            onContinueClick();
        }

        @Override
        public void onLock() {
            onLockClick();
        }

        @Override
        public void onUnLock() {
            onUnLockClick();
        }

        @Override
        public void onCompelete() {
            onCompeleteClick();
        }

        @Override
        public void onCoverLayoutchg(int status) {
            onCoverLayoutchged(status);
        }

    }

    private void onPaceChged(final int pace) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sportCoverLayoutView.setPace(pace);
            }
        });
    }

    private void onPicthChged(final int pitch) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sportCoverLayoutView.setPitch(pitch);
            }
        });
    }

    /**
     * Indoor distance from the calculator is shown and fed back only while running. The null
     * location and position mark it as a step-based distance.
     */
    private void onIndoor_mode_distance_chged(
            final double indoor_total_distance) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // While paused, distance updates are dropped, so the shown distance and the values
                // derived from it stay frozen.
                if (!onPause) {
                    sportCoverLayoutView.setDistance(indoor_total_distance);

                    // 计算配速和卡路里、恒温距离等
                    sportCalculateHelper.onDistanceChanged(
                            indoor_total_distance, null, null);
                }
            }
        });
    }

    private void onUserLayoutClicked() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * Acts only when auto pause is enabled and the sport is running. The onPause check happens on
     * the caller's thread, before the work is posted.
     */
    private void onAutoPause() {
        if (SportParam.AUTO_PAUSE) {
            if (!onPause) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        is_auto_pause = true;
                        sportCoverLayoutView.click2Pause();
                    }
                });
            }
        }
    }

    /**
     * Resumes any pause, manual or automatic. The indoor path skips manual pauses before calling
     * this; the GPS path relies on setPauseByHand telling the helper about them.
     */
    private void onAutoContinue() {
        if (onPause) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    sportCoverLayoutView.click2Continue();
                }
            });
        }
    }

    /**
     * Marks the sport paused and decides whether the pause counts as manual, then tells the GPS
     * helper and speaks the pause prompt.
     */
    private void onPauseClick() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPause = true;
                // An automatic pause leaves this false and a tap sets it true; for example
                // is_auto_pause true gives false.
                is_paused_by_hand = !is_auto_pause;

                if (gdMapLocHelper != null) {
                    gdMapLocHelper.setPauseByHand(is_paused_by_hand);
                }

                if (latlng_unchg_count >= MAX_LATLNG_UNCHG_COUNT) {
                    SportVoiceHelper.speak(getString(R.string.voice_string_015));
                } else {
                    SportVoiceHelper.speak(getString(R.string.voice_string_015));
                }
            }
        });
    }

    /**
     * Clears every pause flag and both stillness counters, so a new stop streak starts from zero
     * after continuing.
     */
    private void onContinueClick() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPause = false;
                is_auto_pause = false;
                is_paused_by_hand = false;
                latlng_unchg_count = 0;
                step_stop_count = 0;

                if (gdMapLocHelper != null) {
                    gdMapLocHelper.setPauseByHand(false);
                }
                SportVoiceHelper.speak(getString(R.string.voice_string_016));
            }
        });
    }

    private void onLockClick() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    private void onUnLockClick() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    private void onCompeleteClick() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onClick2FinishSport();
            }
        });
    }

    /**
     * The status value is not used; any change to the cover layout refreshes the shown values at
     * once.
     */
    private void onCoverLayoutchged(int status) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updateValueImmediately();
            }
        });
    }

    /**
     * Pulls the current totals from the calculator instead of waiting for the next callback. The
     * null check covers calls made before the views exist.
     */
    private void updateValueImmediately() {
        // 更新数据
        if (sportCoverLayoutView != null && sportCalculateHelper != null) {
            sportCoverLayoutView.setTime(time_counter);
            sportCoverLayoutView.setDistance(sportCalculateHelper
                    .getTotal_distance());
            sportCoverLayoutView.setPace(sportCalculateHelper.getCurrent_pace());
            sportCoverLayoutView.setPitch(sportCalculateHelper.getAvgPitch());
        }
    }

    /**
     * Finishing has two stages. If the target is missed, isTargetAchived shows a dialog and that
     * dialog continues the flow. If it is met, the data check runs at once. A SPORT_TYPE outside 1
     * to 3 returns false with no dialog, so the tap does nothing.
     */
    private void onClick2FinishSport() {
        boolean is_target_achived = isTargetAchived();
        if (is_target_achived) {
            checkSportDataIsValide();
        }
    }

    private void checkSportDataIsValide() {
        boolean is_data_valide = isValideData();
        if (is_data_valide) {
            onCompleteSport();
        } else {
            sportData_inValide();
        }
    }

    /**
     * The calculator finalises the record before the result screen opens and before the upload,
     * both keyed by sport_id. The flag is set before finish so that onPause shows no background
     * notification.
     */
    private void onCompleteSport() {
        Umeng.onEvent(context, "10002");
        sportCalculateHelper.onSportComplete();

        Intent intent = new Intent(context, SportResultActivity.class);
        intent.putExtra("sport_id", sport_id);
        intent.putExtra("point", 1);
        context.startActivity(intent);

        SportDataNetHelper.getInstance().sendSportData2Server(sport_id);
        is_finished_by_hand = true;
        finish();
    }

    /**
     * The left button deletes the stored record and leaves. The right button resumes the sport
     * through the cover, so the pause state is cleared the same way as a tap.
     */
    private void sportData_inValide() {
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();

        dialog.setTitleText(getString(R.string.string_181));
        dialog.setContent(getString(R.string.string_1276));

        dialog.setLeftBtnText(getString(R.string.finish));
        dialog.setRightBtnText(getString(R.string.string_1132));

        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 删除数据库该条数据
                SportInfo.delete(sport_id);
                // 结束运动
                is_finished_by_hand = true;
                finish();
            }
        });

        dialog.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        sportCoverLayoutView.click2Continue();
                    }
                });
            }
        });
    }

    /**
     * For example, 200 s and 80 m fails the 100 m rule; 150 s and 400 m fails the first rule; 150
     * s and 600 m is valid. The second rule makes any run under 100 m invalid, whatever its
     * duration.
     */
    private boolean isValideData() {
        // 数据小于三分钟，并且小于500米
        int total_time = sportCalculateHelper.getTotal_time();
        double total_distance = sportCalculateHelper.getTotal_distance();
        if (total_time < 180 && total_distance < 500) {
            return false;
        }

        // 小于一百米
        if (total_distance < 100) {
            return false;
        }

        return true;
    }

    /**
     * Type 1 is always met, type 2 compares distance with TARGET_DISTANCE, and type 3 compares
     * time with TARGET_TIME. A missed target shows its dialog before returning false.
     */
    private boolean isTargetAchived() {
        // 任务达成否？
        if (1 == SportParam.SPORT_TYPE) {
            return true;
        } else if (2 == SportParam.SPORT_TYPE) {
            double total_distance = sportCalculateHelper.getTotal_distance();
            double target_distance = SportParam.TARGET_DISTANCE;

            if (total_distance >= target_distance) {
                return true;
            }

            // The remaining distance is worked out with MathUtil's subtract; for example a target
            // of 5000 with 4920 done leaves 80, which shows as metres.
            double left_meters = MathUtil.subtract(target_distance,
                    total_distance);
            showTagetDistanceUnAchivedDialog(left_meters);
            return false;
        } else if (3 == SportParam.SPORT_TYPE) {
            int total_time = sportCalculateHelper.getTotal_time();
            int target_time = SportParam.TARGET_TIME;

            if (total_time >= target_time) {
                return true;
            }

            int left_time = target_time - total_time;
            showTagetTimeUnAchivedDialog(left_time);
            return false;
        }

        return false;
    }

    /**
     * Under 100 m the remainder is shown in metres; otherwise it is converted to kilometres and
     * formatted with Number2Text. Either way the user can finish anyway or resume.
     */
    private void showTagetDistanceUnAchivedDialog(final double left_meters) {
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();

        dialog.setTitleText(getString(R.string.string_181));

        final String content;
        if (left_meters < 100) {
            content = MessageFormat.format(
                    getString(R.string.string_1277), left_meters);
        } else {
            double left_km = MathUtil.meter2Km(left_meters);
            content = MessageFormat.format(
                    getString(R.string.string_1278),
                    Number2Text.double2Text(left_km));
        }

        dialog.setContent(content);

        dialog.setLeftBtnText(getString(R.string.string_1279));
        dialog.setRightBtnText(getString(R.string.string_1132));

        // Finishing anyway still has to pass the data check, so a short run can reach the
        // invalid-data dialog next.
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkSportDataIsValide();
            }
        });

        dialog.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sportCoverLayoutView.click2Continue();
            }
        });
    }

    /**
     * The remaining time is formatted three ways; for example 60 shows as 60 seconds, 120 as 2
     * minutes, and 61 as 1 minute 1 second.
     */
    private void showTagetTimeUnAchivedDialog(int left_time) {
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText(getString(R.string.string_181));

        final String content;
        if (left_time <= 60) {
            content = MessageFormat.format(
                    getString(R.string.string_1280), left_time);
        } else {
            int left_min = left_time / 60;
            int left_seconds = left_time % 60;
            if (left_seconds == 0) {
                content = MessageFormat.format(
                        getString(R.string.string_1281), left_min);
            } else {
                content = MessageFormat.format(
                        getString(R.string.string_12811), left_min,
                        left_seconds);
            }
        }

        dialog.setContent(content);

        dialog.setLeftBtnText(getString(R.string.string_1279));
        dialog.setRightBtnText(getString(R.string.string_1132));

        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkSportDataIsValide();
            }
        });

        dialog.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sportCoverLayoutView.click2Continue();
            }
        });
    }

    /**
     * @param data 设备数据. 0: 心率. 1: 步数
     */
    public void onDevDataReceived(final int[] data) {
        // Device samples are dropped while paused, and the array must hold exactly heart rate and
        // steps. The view is updated before the calculator.
        if (!onPause) {
            if (data.length == 2) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        sportCoverLayoutView.onDevDataReceived(data);
                        sportCalculateHelper.onReceiveDevData(data[0],
                                data[1]);
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread on every tick and only without a BLE device. The baseline moves even
     * during a pause, so steps taken while paused are never added later in one burst.
     */
    private void startCoutSelfSteps() {
        if (!need_handle_dev_data) {// 没有连接设备的情况下监听步数
            int current_total_steps = totalSteps;
            int second_steps = current_total_steps - last_second_total_steps;
            last_second_total_steps = current_total_steps;
            // The auto-pause decision uses this tick's delta before the data feed is gated on
            // onPause, so the tick that triggers a continue is counted only once the continue has
            // been applied.
            autoPause_sport_inDoor_mode(second_steps);
            if (!onPause) {// 没有暂停的前提
                sportCalculateHelper.onReceiveDevData(0, second_steps);
            }
        }
    }

    /** 室内运动自动暂停逻辑 **/
    private void autoPause_sport_inDoor_mode(int second_steps) {
        // Indoor and not manually paused only. For example, with auto pause on, six zero-step
        // ticks bring step_stop_count to 6 and pause; the first tick with steps after that
        // resumes.
        if (SportParam.SPORT_MODE == SportMode.INDOOR.getMode()
                && !is_paused_by_hand) {// 且不是手动暂停的前提下
            if (second_steps > 0 && onPause) {// 开始步数时，开始运动
                onAutoContinue();
            }

            if (SportParam.AUTO_PAUSE && !onPause) {// 自动暂停之前(如果手动暂停过了，就不需要暂停了)
                if (second_steps == 0) {
                    step_stop_count++;
                } else {
                    step_stop_count = 0;// 步数有变化就一切都归零
                }

                // Strictly greater than 5, so the sixth still tick triggers it. Later still ticks
                // are blocked by the onPause check once the pause has been applied.
                if (step_stop_count > 5) {
                    onAutoPause();
                }
            }
        }
    }

    /**
     * While the cover is showing, back only shows a toast and never leaves the screen; otherwise
     * the cover handles it.
     */
    @Override
    public void onBackPressed() {
        if (sportCoverLayoutView != null) {
            if (sportCoverLayoutView.isCover_showing()) {
                ToastHelper.makeText(context, R.string.string_1282);
            } else {
                sportCoverLayoutView.onBackPressed();
            }
        } else {
            ToastHelper.makeText(context, R.string.string_1282);
        }
    }

    /**
     * On unlock, this activity is brought back to the front. REORDER_TO_FRONT reuses the running
     * instance instead of starting a second one. Screen on and off are only logged.
     */
    private void initScreenListener() {
        screenListener = new ScreenListener(context);
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {// 3. 解锁屏幕
                ILog.e("----------onUserPresent-------------");
                Intent t_intent = new Intent(context, SportingActivity.class);
                t_intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(t_intent);
            }

            @Override
            public void onScreenOn() {// 2. 开屏
                ILog.e("----------onScreenOn-------------");
            }

            @Override
            public void onScreenOff() {// 1. 锁屏
                ILog.e("----------onScreenOff-------------");
            }
        });
    }

    /**
     * Requires initScreenListener to have run; onCreate always calls it.
     */
    private void removeScreenListener() {
        screenListener.unregisterListener();
    }

    // ///////////////////////////////////////////////蓝牙相关
    private void onBleDissconnected() {
        // A disconnect puts both the view and the calculator into their error state, while a
        // connect only updates the view.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sportCoverLayoutView.onDevErrorState();
                sportCalculateHelper.onDevErrorState();
            }
        });
    }

    private void onBleConnected() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sportCoverLayoutView.onDevConnected();
            }
        });
    }

    /**
     * Both register and unregister check the same flag, so listeners are removed only in the mode
     * in which they were added.
     */
    private void registerBleListeners() {
        if (need_handle_dev_data) {
            BleCallBackContrl.getInstance().addStateListener(bleStateListener);
            BleCallBackContrl.getInstance().addDataReceiveListener(bleDataReceiveListener);
        }
    }

    private void unRegisterBleListeners() {
        if (need_handle_dev_data) {
            BleCallBackContrl.getInstance().removeStateListener(bleStateListener);
            BleCallBackContrl.getInstance().removeDataReceiveListener(bleDataReceiveListener);
        }
    }

    private PendingIntent alarmPi = null; // 闹钟的意图
    private AlarmManager alarm = null; // 闹钟管理器

    /**
     * Schedules a wakeup alarm on elapsed time, first after 2000 ms and then every 5000 ms. It
     * broadcasts the keep-alive action, which onBroadCastReceive turns into a new location
     * request.
     */
    private void setAlarm() {
        Intent intent = new Intent();
        intent.setAction("LD_PBZN_keepActivityAlive");
        alarmPi = PendingIntent.getBroadcast(this, 0, intent, 0);

        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 检查后台是否死掉
        if (alarm != null) {
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 2000, 5000, alarmPi);
        }
    }

    /**
     * Cancels using the same PendingIntent that setAlarm created; if no alarm manager was
     * obtained, this does nothing.
     */
    private void stopAlarm() {
        if (alarm != null) {
            alarm.cancel(alarmPi);
        }
    }

    /**
     * Lists the two actions that onBroadCastReceive handles.
     */
    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_PBZN_keepScreenOnOrOff");
        list.add("LD_PBZN_keepActivityAlive");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("LD_PBZN_keepScreenOnOrOff".equals(action)) {
            // A missing extra defaults to 0, which clears keep-screen-on; any other value sets it.
            int value = intent.getIntExtra("value", 0);
            ILog.e("------是否屏幕常亮------:: " + value);
            if (value == 0) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else if ("LD_PBZN_keepActivityAlive".equals(action)) {
            ILog.e("------保持活跃-----:: ");
            if (gdMapLocHelper != null) {
                gdMapLocHelper.startLocation();// 重新定位
            }
        }
    }

    /**
     * Marks the cover as visible and redraws the current totals from the calculator, then removes
     * the background notification.
     */
    @Override
    protected void onResume() {

        if (gdMapLocHelper != null) {
        }

        if (sportCoverLayoutView != null) {
            sportCoverLayoutView.setScreen_is_showing(true);
            updateValueImmediately();// 立即更新一次参数
        }

        is_screen_show_on = true;
        NotificationHelper.getInstance().cancelNotification(context);
        super.onResume();
    }

    @Override
    protected void onPause() {

        if (gdMapLocHelper != null) {
        }

        if (sportCoverLayoutView != null) {
            sportCoverLayoutView.setScreen_is_showing(false);
        }

        is_screen_show_on = false;
        ILog.e("-----------------onPause----------000000000------------------");
        // The notification appears each time the screen is left while the sport is still running.
        // Finishing paths set the flag first to suppress it.
        if (!is_finished_by_hand) {
            NotificationHelper.getInstance().showNoti(context, "律动", "继续为您记录运动数据...");
        }
        super.onPause();
    }

    /**
     * Set to true only just before finish in the complete and discard paths.
     */
    private boolean is_finished_by_hand = false;// 标记是正常退出的

    /**
     * SportState.is_sport_now is raised before the base onStart, and the BLE listeners and the
     * keep-alive alarm start each time the screen starts.
     */
    @Override
    protected void onStart() {
        SportState.is_sport_now = true;
        super.onStart();
        ScreenGuardHelper.setLockPatternEnabled(this, true);
        registerBleListeners();
        setAlarm();
    }

    /**
     * Undoes the setup from onCreate and onStart: listeners, alarm, timer, step detector, map
     * helper, the sport-running flag, the lock setting, the screen listener and the notification.
     */
    @Override
    protected void onDestroy() {

        unRegisterBleListeners();
        stopAlarm();

        // 关闭所有监听
        CallBackControl.getInstance().removeListeners(stepDetectorListener);
        CallBackControl.getInstance().removeListeners(gpsLocationChangeListener);

        stopTimer();
        stepDetectorHelper.onStop();
        if (gdMapLocHelper != null) {
            gdMapLocHelper.onDestroy();
        }
        SportState.is_sport_now = false;
        ScreenGuardHelper.setLockPatternEnabled(this, false);
        removeScreenListener();
        NotificationHelper.getInstance().cancelNotification(context);
        super.onDestroy();
    }

    /**
     * level: TRIM_MEMORY_RUNNING_MODERATE
     * 此时设备正在运行，没有太多的内存剩余。
     * 我们应该释放一些用户体验无关的资源。
     * 例如，假设我们的应用程序在visible的状态的时候做一些缓存，我们现在因为清除缓存而不影响我们的最终体验。
     * TRIM_MEMORY_RUNNING_LOW此时设备正在运行，且内存可用的更少。
     * 我们的应用程序应该释放一些不必要的资源来改善系统性能
     * TRIM_MEMORY_RUNNING_CRITICAL
     * 此时设备正在运行，但是内存非常小，系统将会杀死背景程序中的进程直到满足上面的要求。
     * 我们应该释放尽可能多的非必要资源。如果系统无法获取足够的内存，那么他将会全部干掉
     * 用户最近使用的程序。
     * TRIM_MEMORY_BACKGROUND此时UI已经是background的状态，即是用户按了home或back切出此activity。
     * 释放尽可能多的UI资源。也许重启间很长，如果你不释放，系统将会尽快杀死你。
     * TRIM_MEMORY_MODERATE此时UI已经是background的状态.尽量释放可以恢复的资源，oncreate的时候重新加载。主要也是UI的一些资源
     * TRIM_MEMORY_COMPLETE此时UI还是background.并且在背景中的再少些，这时候你的UI已经很容易恢复了，
     * Activity的onCreate()或者onRestoreInstanceState(Bundle)能够执行
     */
    @Override
    public void onTrimMemory(int level) {
        // Every trim level is only logged; no resources are released here.
        super.onTrimMemory(level);
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                ILog.e("---------------onTrimMemory-------TRIM_MEMORY_BACKGROUND---0-----:: " + level);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                ILog.e("---------------onTrimMemory-------TRIM_MEMORY_COMPLETE-----1---:: " + level);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                ILog.e("---------------onTrimMemory-------TRIM_MEMORY_MODERATE-----2---:: " + level);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                ILog.e("---------------onTrimMemory-------TRIM_MEMORY_RUNNING_CRITICAL--3------:: " + level);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                ILog.e("---------------onTrimMemory-------TRIM_MEMORY_RUNNING_LOW----4----:: " + level);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                ILog.e("---------------onTrimMemory-------TRIM_MEMORY_RUNNING_MODERATE----5----:: " + level);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                ILog.e("---------------onTrimMemory-------TRIM_MEMORY_UI_HIDDEN-----6---:: " + level);
                break;
            default:
                ILog.e("---------------onTrimMemory-------7--------:: " + level);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ILog.e("--------onSaveInstanceState----sport----------");
        super.onSaveInstanceState(outState);
        // Saves map state for the matching restore in initMapViews; in indoor mode there is no map
        // helper to save.
        if (gdMapLocHelper != null) {
            gdMapLocHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        ILog.e("---------------onLowMemory---------------:: ");
        // Hands low-memory handling to MemoryUtil before the base class handles it.
        MemoryUtil.clearSystemMemory(context);
        super.onLowMemory();
    }
}
