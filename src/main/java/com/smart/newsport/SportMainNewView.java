/*
 * Runs the pre-workout setup screen: it shows and edits the training environment, training target
 * and heart-rate zone kept in the static SportParam fields, then walks the user through a chain of
 * checks before launching SportingActivity. Choices made on other screens come back as broadcasts
 * listed in addBroadCastAction and handled in onBroadCastReceive, while the environment dialog
 * writes SportParam directly. Bluetooth SDK callbacks are posted to a main-looper Handler that
 * updates two connection flags and the visibility of the heart-rate block. Pressing start runs the
 * permission check, then the profile, GPS (outdoor only), target and device checks in that order.
 * A check that needs a dialog stops the chain and resumes it from the matching onXxxNext method,
 * which ends in a countdown dialog.
 */
package com.smart.newsport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.BleState;
import com.sdk.ble.BleStateListener;
import com.sdk.ble.u.BleCallBackContrl;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.dev.DevInfo;
import com.smart.dev.DevListActivity;
import com.smart.guider.GuiderHelper;
import com.smart.newsportting.SportState;
import com.smart.newsportting.SportingActivity;
import com.smart.sport.HrMode;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.smart.umeng.Umeng;
import com.smart.user.EditUserInfoActivity;
import com.smart.user.UserInfo;
import com.smart.util.GpsHelper;
import com.smart.util.ILog;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

/**
 * 新运动界面
 */
public class SportMainNewView extends BaseRelativeLayout {

    private CommonTitleView commonTitleView = null;
    /**
     * Device status view; it is handed the title bar in initTitle and told by onEnviromentSelected
     * whether to show its GPS flag.
     */
    private SportMainDevView sportMainDevView = null;

    private CustomFontTextView environmentTextView = null;// 训练环境
    private CustomFontTextView result1TextView = null;//训练环境设置结果
    private CustomFontTextView trainingTextView = null;// 训练类型
    private CustomFontTextView result2TextView = null;//训练类型设置结果
    private CustomFontTextView hrRangeTextView = null;// 目标心率
    private CustomFontTextView result3TextView = null;//  目标心率设置结果
    /**
     * Whole heart-rate zone block. Its visibility doubles as this screen's record of a connected
     * device: GONE means disconnected, and data or battery callbacks reveal it again through
     * onConnected.
     */
    private LinearLayout item3All_layout = null;//心率区间的整体布局

    public SportMainNewView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.sport_main_new_view, this);
        sportMainDevView = (SportMainDevView) findViewById(R.id.dev_view);

        environmentTextView = (CustomFontTextView) findViewById(R.id.environment_textview);
        result1TextView = (CustomFontTextView) findViewById(R.id.item_1_result_textview);

        trainingTextView = (CustomFontTextView) findViewById(R.id.training_textview);
        result2TextView = (CustomFontTextView) findViewById(R.id.item_2_result_textview);

        hrRangeTextView = (CustomFontTextView) findViewById(R.id.hr_range_textview);
        result3TextView = (CustomFontTextView) findViewById(R.id.item_3_result_textview);
        item3All_layout = (LinearLayout) findViewById(R.id.item_3_all_layout);

        registerBleSdkListeners();
        SportState.init();
        // Must run before the three refresh calls below, because they read SPORT_MODE, SPORT_TYPE,
        // TARGET_DISTANCE, TARGET_TIME and SPORT_HR_TYPE to fill in the result texts and icons.
        // The refresh calls also write the same values back into SportParam.
        SportParam.recover();
        // Refreshes the environment views directly here; later changes arrive through handler
        // message 0.
        onEnviromentSelected();
        freshTrainingTypeView();
        onHrModeSelected(SportParam.SPORT_HR_TYPE);
        GuiderHelper.getInstence().showGuider(context, 3);
    }

    /**
     * 刷新训练类型view
     */
    private void freshTrainingTypeView() {
        // Re-applies the recovered target through the same setters the broadcasts use, so text and
        // icon match SportParam. A SPORT_TYPE outside these three cases leaves the result text and
        // icon as the layout defines them.
        switch (SportParam.SPORT_TYPE) {
            case SportType.FREE_RUN:
                onFreeSelected();
                break;
            case SportType.DISTANCE_RUN:
                onDistanceSelected(SportParam.TARGET_DISTANCE);
                break;
            case SportType.TIMING_RUN:
                onTimeSelected(SportParam.TARGET_TIME);
                break;
        }
    }

    @Override
    protected void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setLeftBtnBackgroud(null);//添加设备
        commonTitleView.setLeftBtnText(R.string.string_1125);
        // Visibility of the left (add device) button is decided only here, from the paired-device
        // list at the time the title is set up.
        commonTitleView.setLeftBtnVisibility(DevInfo.getDevInfos().isEmpty() ? GONE : VISIBLE);/*当用户有已经配对的设备的时候*/
        commonTitleView.setCenterTitleText(R.string.string_1126);
        commonTitleView.setRightBtnText(R.string.setting);

        sportMainDevView.setCommonTitleView(commonTitleView);// 设备view监听title变化

        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onRightBtnClick() {
                onRightBtnClicked();
            }

            @Override
            public void onLeftBtnClick() {
                context.startActivity(new Intent(context, DevListActivity.class));
            }
        });// 事件回调接口
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.item_1_layout);// 训练环境点击
        idList.add(R.id.item_2_layout);// 训练类型设置
        idList.add(R.id.item_3_layout);// 训练心率设置
        idList.add(R.id.start_sport_textview);// 开始运动
        for (Integer id : idList) {
            // All four clickable ids share one listener, which dispatches on the view id in the
            // switch below.
            findViewById(id).setOnClickListener(listener);
        }
    }

    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_1_layout:
                    onItem1Click();// 环境设置
                    break;
                case R.id.item_2_layout:
                    onItem2Click();// 训练类型设置
                    break;
                case R.id.item_3_layout:
                    onItem3Click();// 心率设置
                    break;
                case R.id.start_sport_textview:
                    startSportNow();
                    break;
            }
        }
    };

    /********** 权限判断--------------------------------*/
    private void startSportNow() {
        // Starting needs both location and phone-state permission. Only the missing ones are
        // requested: if location is granted but phone state is not, the request holds just
        // READ_PHONE_STATE.
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permission_a = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (permission == PackageManager.PERMISSION_GRANTED
                && permission_a == PackageManager.PERMISSION_GRANTED) {//已有定位和电话权限
            onStartSport();
        } else {
            String[] permissions;
            if (permission != PackageManager.PERMISSION_GRANTED
                    && permission_a != PackageManager.PERMISSION_GRANTED) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
            } else if (permission != PackageManager.PERMISSION_GRANTED) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            } else {
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            }
            // Request code 20001 marks this first request. A View does not receive permission
            // results, so the hosting Activity must forward them to onRequestPermissionsResult
            // below. The cast also means this view must be created with an Activity context.
            ActivityCompat.requestPermissions((Activity) context, permissions, 20001);
        }
    }

    /**
     * 右侧按钮的点击事件
     **/
    private void onRightBtnClicked() {
        SportSettingDialog dialog = new SportSettingDialog(context);
        dialog.show();
        dialog.setUsePlace(1);
    }

    /**
     * 训练环境设置
     **/
    private void onItem1Click() {
        TrainingEnviromentDialog dialog = new TrainingEnviromentDialog(context);
        dialog.show();
        // SPORT_MODE uses 1 for outdoor and 2 for indoor, and the dialog is preselected from the
        // current value.
        dialog.setOutDoor(1 == SportParam.SPORT_MODE);
        dialog.setSelectListener(new TrainingEnviromentDialog.SelectListener() {

            @Override
            public void onResult(boolean isOutDoor_result) {
                SportParam.SPORT_MODE = (isOutDoor_result
                        ? 1
                        : 2);
                // What 0 equals MSG_ENVIRONMENT_SELECTED, so the handler refreshes the environment
                // text, icon and GPS flag from the new SPORT_MODE.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 环境选择回调
     **/
    private void onEnviromentSelected() {
        // Any SPORT_MODE other than 1 is shown as indoor.
        result1TextView.setText(1 == SportParam.SPORT_MODE ? R.string.outdoor
                : R.string.indoor);
        // 更改左侧图标
        setViewLeftDrawable(environmentTextView, 1 == SportParam.SPORT_MODE ? R.drawable.xunlian_envirement_icon
                : R.drawable.xunlian_envirement_indoor_icon);
        // 室内模式不显示GPS信号
        sportMainDevView.setGpsFlagVisible(1 == SportParam.SPORT_MODE ? VISIBLE : INVISIBLE);
    }

    /**
     * 训练类型设置
     **/
    private void onItem2Click() {
        Intent intent = new Intent(context, SportTypeSelectActivity.class);
        // Current values are passed so the selection screen can start from them. The user's choice
        // comes back as one of the LD_PBZN broadcasts, not as an activity result.
        intent.putExtra("trainingType", SportParam.SPORT_TYPE);
        intent.putExtra("distance", SportParam.TARGET_DISTANCE);
        intent.putExtra("time", SportParam.TARGET_TIME);
        context.startActivity(intent);
    }

    /**
     * 训练类型设置回调-距离变化
     **/
    private void onDistanceSelected(double select_distance) {
        // Forces the type to distance run, so calls from broadcasts and from freshTrainingTypeView
        // both leave SPORT_TYPE matching the text shown.
        SportParam.SPORT_TYPE = SportType.DISTANCE_RUN;
        SportParam.TARGET_DISTANCE = select_distance;
        // Exact double comparison against the marathon constants picks the named labels. Any other
        // value, such as 5000 metres, is converted to kilometres by MathUtil.meter2Km and shown as
        // that number followed by the km string.
        if (SportParam.TARGET_DISTANCE == SportParam.HALF_MARATHOM_METER) {// 半马
            result2TextView.setText(R.string.string_1127);
        } else if (SportParam.TARGET_DISTANCE == SportParam.MARATHOM_METER) { // 全马
            result2TextView.setText(R.string.string_1128);
        } else {
            result2TextView.setText(Number2Text.double2Text(MathUtil.meter2Km(select_distance))
                    + " " + context.getString(R.string.km_text));
        }
        setViewLeftDrawable(trainingTextView, R.drawable.xunlian_loc_icon);
    }

    /**
     * 训练类型设置回调-时间变化
     *
     * @param select_time_seconds
     */
    private void onTimeSelected(int select_time_seconds) {
        SportParam.SPORT_TYPE = SportType.TIMING_RUN;
        SportParam.TARGET_TIME = select_time_seconds;
        // Integer division truncates to whole minutes: 1800 seconds shows 30, 90 shows 1, and
        // anything under 60, such as 50, shows 0.
        result2TextView.setText((select_time_seconds / 60)
                + " " + context.getString(R.string.minute_text));
        setViewLeftDrawable(trainingTextView, R.drawable.type_time_icon);
    }

    /**
     * 训练类型设置回调-自由训练变化
     **/
    private void onFreeSelected() {
        SportParam.SPORT_TYPE = SportType.FREE_RUN;
        result2TextView.setText(R.string.string_1129);
        setViewLeftDrawable(trainingTextView, R.drawable.type_free_icon);
    }

    /**
     * 训练心率设置
     **/
    private void onItem3Click() {
        // The chosen zone comes back as the LD_PBZN_hrModeSelected broadcast handled in
        // onHrModeSelected.
        Intent intent = new Intent(context, HrZoneActivity.class);
        intent.putExtra("hr_mode", SportParam.SPORT_HR_TYPE);
        context.startActivity(intent);
    }

    /**
     * 训练心率设置回调-心率设置变化
     *
     * @param hr_mode
     */
    private void onHrModeSelected(int hr_mode) {
        SportParam.SPORT_HR_TYPE = hr_mode;
        // Modes below 10 are preset zones shown by name; 10 and above are custom zones looked up
        // by that id.
        if (hr_mode < 10) {
            String modeText = HrMode.getModeText(hr_mode);
            result3TextView.setText(modeText);
        } else {
            // 自定义心率
            CustomHr customHr = CustomHr.getCustomHr(hr_mode);
            // If the custom zone is not found, the previous TARGET_MIN_HR and TARGET_MAX_HR stay
            // and are what the text shows, formatted as min~max plus the per-minute unit, for
            // example 120~150.
            if (customHr != null) {
                SportParam.TARGET_MIN_HR = customHr.getMin();
                SportParam.TARGET_MAX_HR = customHr.getMax();
            }
            String modeTxt = SportParam.TARGET_MIN_HR + "~" + SportParam.TARGET_MAX_HR
                    + " " + context.getString(R.string.times_per_minute);
            result3TextView.setText(modeTxt);
        }
        setViewLeftDrawable(hrRangeTextView, HrMode.getHrRangeIcon(hr_mode));
    }

    /**
     * 开始运动
     **/
    private void onStartSport() {
        Umeng.onEvent(context, "10000");// 运动页面，开始运动按钮
        //判断有无个人信息
        if (!UserInfo.checkUserInfoComplete()) {
            // An incomplete profile stops the chain here. The dialog's continue button resumes at
            // onUserInfoNext, which repeats the remaining checks.
            showUserInfoTipDialog(new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onUserInfoNext();
                }
            });
            return;
        }
        if (1 == SportParam.SPORT_MODE) {// 户外
            // GPS is checked only outdoors (mode 1). When checkGpsOpened returns false the chain
            // stops, and it can go on only through the listener's onGpsNext.
            boolean is_gps_opened = GpsHelper.getInstance()
                    .checkGpsOpened(context, true,
                            new SportDialogListener() {

                                @Override
                                public void onNext_or_cancel() {
                                    onGpsNext();
                                }
                            });//判断是否打开GPS
            if (!is_gps_opened) {
                return;
            }
        }
        // 训练目标检测
        boolean is_target_valided = is_target_valided();
        if (!is_target_valided) {
            // With an invalid target, one dialog button resumes at onInValideTargetNext (the
            // device check) and the other opens the heart-rate screen instead.
            showUpdateTargetDialog(new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onInValideTargetNext();
                }
            });
            return;
        }
        // 设备
        boolean is_dev_check_valided = isDevCheckValided();
        // A failing device check has already shown its own dialog, so nothing more is done here.
        if (is_dev_check_valided) {
            onRealStart();//开始运动
        }
    }

    /**
     * Same sequence as onStartSport after the profile check. Any change to the check order must be
     * made here, in onStartSport and in onGpsNext alike.
     */
    private void onUserInfoNext() {
        if (1 == SportParam.SPORT_MODE) {// 户外
            boolean is_gps_opened = GpsHelper.getInstance()
                    .checkGpsOpened(context, true,
                            new SportDialogListener() {

                                @Override
                                public void onNext_or_cancel() {
                                    onGpsNext();
                                }
                            });
            if (!is_gps_opened) {
                return;
            }
        }
        // 训练目标检测
        boolean is_target_valided = is_target_valided();
        if (!is_target_valided) {
            showUpdateTargetDialog(new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onInValideTargetNext();
                }
            });
            return;
        }
        // 设备
        boolean is_dev_check_valided = isDevCheckValided();
        if (is_dev_check_valided) {
            onRealStart();
        }
    }

    /**
     * 打开GPS之后的操作
     **/
    private void onGpsNext() {
        // 训练目标检测
        boolean is_target_valided = is_target_valided();
        // Resumes after GPS with the target check; a valid target goes straight on to the device
        // check via onInValideTargetNext.
        if (!is_target_valided) {
            showUpdateTargetDialog(new SportDialogListener() {

                @Override
                public void onNext_or_cancel() {
                    onInValideTargetNext();
                }
            });
            return;
        }
        onInValideTargetNext();
    }

    /**
     * 修改了无效运动目标后下一步
     **/
    private void onInValideTargetNext() {
        // 设备
        boolean is_dev_check_valided = isDevCheckValided();
        // Last gate before the countdown dialog.
        if (is_dev_check_valided) {
            onRealStart();
        }
    }

    /**
     * 弹出框的初始设置页面
     **/
    private void showUserInfoTipDialog(final SportDialogListener sportDialogListener) {
        // The right button continues despite the incomplete profile. The left button opens the
        // profile editor and ends the chain, so the user must press start again afterwards.
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText(context.getString(R.string.string_1130));
        dialog.setContent(context.getString(R.string.string_1131));
        dialog.setRightBtnText(context.getString(R.string.string_1132));
        dialog.setLeftBtnText(context.getString(R.string.string_1020));
        dialog.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sportDialogListener != null) {
                    sportDialogListener.onNext_or_cancel();
                }
            }
        });
        dialog.setLeftBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, EditUserInfoActivity.class));
            }
        });
    }

    /**
     * 真正开始之前的操作
     **/
    private void onRealStart() {
        // 倒计时框
        SportStartCounterDialog dialog = new SportStartCounterDialog(context);
        // Either the countdown finishing or the dialog's start button launches the workout. Cancel
        // does nothing, which leaves the user on this screen.
        dialog.show();
        dialog.setTimeCounterListener(new SportStartCounterDialog.TimeCounterListener() {

            @Override
            public void onTimeFinished() {
                startSport();
            }

            @Override
            public void onStart() {
                startSport();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 开始运动
     **/
    private void startSport() {
        // Heart-rate targets must be final before SportingActivity reads them, which is why
        // initSportParams runs first.
        initSportParams();// 初始化运动参数
        Intent intent = new Intent(context, SportingActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        // setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 警告框
     **/
    private void showHrCheckTipDialog() {
        // Shown when a device is connected but no data has arrived. The left button skips the
        // device check and goes to the countdown, with SportState.need_handle_dev_data already set
        // false; the right button only dismisses.
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText(context.getString(R.string.string_1133));
        dialog.setContent(context.getString(R.string.string_1134));
        dialog.setLeftBtnText(context.getString(R.string.string_1132));
        dialog.setRightBtnText(context.getString(R.string.string_1135));
        dialog.setLeftBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onRealStart();
            }
        });
        dialog.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设备检测-是否检测通过
     *
     * @return
     */
    private boolean isDevCheckValided() {
        // Three outcomes. Connected and receiving data sets SportState.need_handle_dev_data true
        // and passes. Connected but silent shows the tip dialog, sets it false and fails. No
        // device passes and leaves the flag as it was.
        if (is_dev_connected) {
            if (!is_receive_data_normal) {
                // 显示提示框
                showHrCheckTipDialog();
                SportState.need_handle_dev_data = false;
                return false;
            } else {
                SportState.need_handle_dev_data = true;
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 检测训练目标是否可用
     **/
    private boolean is_target_valided() {
        // 只有心率模式为4或5时才检测训练目标
        boolean isHr_need_checked = (4 != SportParam.SPORT_HR_TYPE
                && 5 != SportParam.SPORT_HR_TYPE);
        // 自由训练不做检测
        if (isHr_need_checked || SportType.FREE_RUN == SportParam.SPORT_TYPE) {
            // Only heart-rate modes 4 and 5 cap the target. Any other mode, or a free run, passes
            // at once.
            return true;
        } else {
            if (4 == SportParam.SPORT_HR_TYPE) {
                // Mode 4 allows up to 3000 m or 600 s, and mode 5 up to 1000 m or 50 s. A 2000 m
                // target therefore passes under mode 4 and fails under mode 5.
                if (SportType.DISTANCE_RUN == SportParam.SPORT_TYPE) {// 目标距离不超过3000m
                    return SportParam.TARGET_DISTANCE <= 3000.0;
                } else if (SportType.TIMING_RUN == SportParam.SPORT_TYPE) {// 目标时间不超过600s
                    return SportParam.TARGET_TIME <= 600;
                }
            } else if (5 == SportParam.SPORT_HR_TYPE) {
                if (SportType.DISTANCE_RUN == SportParam.SPORT_TYPE) {// 目标距离不超过1000m
                    return SportParam.TARGET_DISTANCE <= 1000.0;
                } else if (SportType.TIMING_RUN == SportParam.SPORT_TYPE) {// 目标时间不超过50s
                    return SportParam.TARGET_TIME <= 50;
                }
            }
        }
        // Reached by mode 4 or 5 with a SPORT_TYPE that is neither distance nor timing run.
        return false;
    }

    /**
     * 弹出框：修改训练目标
     **/
    private void showUpdateTargetDialog(final SportDialogListener sportDialogListener) {
        // The left button continues with the current target through the listener. The right button
        // opens the heart-rate screen and ends the chain.
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText(context.getString(R.string.string_181));
        dialog.setContent(context.getString(R.string.string_1136));
        dialog.setLeftBtnText(context.getString(R.string.string_1137));
        dialog.setRightBtnText(context.getString(R.string.string_1138));
        dialog.setLeftBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sportDialogListener != null) {
                    sportDialogListener.onNext_or_cancel();
                }
            }
        });
        dialog.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转到心率设置
                onItem3Click();
            }
        });
    }

    /**
     * 注册蓝牙sdk回调
     **/
    private void registerBleSdkListeners() {
        // Both listeners only post messages to the handler; the UI and flag changes happen in
        // handleMessage.
        BleCallBackContrl.getInstance().addStateListener(bleStateListener);
        BleCallBackContrl.getInstance().addDataReceiveListener(bleDataReceiveListener);
    }

    // 设备连接数据，心率部分
    private boolean is_dev_connected = false;// 设备是否连接
    /**
     * Read by isDevCheckValided. They are written on the main thread by the handler paths and by
     * the heart-rate check broadcasts.
     */
    private boolean is_receive_data_normal = false;// 是否接收到设备返回数据

    BleStateListener bleStateListener = new BleStateListener() {

        @Override
        public void onStateChange(BleState newState, String address) {
            if (newState == BleState.STATE_CONNECTED) {
                // The address rides along as msg.obj, but the handler cases do not read it. States
                // other than connected and disconnected are ignored.
                handler.obtainMessage(MSG_DEV_CONNECTED, address).sendToTarget();
            } else if (newState == BleState.STATE_DISCONNECTED) {
                handler.obtainMessage(MSG_DEV_DISCONNECTED, address).sendToTarget();
            }
        }
    };

    BleDataReceiveListener bleDataReceiveListener = new BleDataReceiveListener() {

        @Override
        public void onDataReceived(int dev_type, int data_type, String address, String value) {
            // Data types 1 and 2 count as live device data and 7 as a battery update; every other
            // type is dropped.
            switch (data_type) {
                case 1:
                case 2:
                    handler.obtainMessage(MSG_DEV_DATA_RECEIVEED, address).sendToTarget();
                    break;
                case 7:// 电量更新回调
                    handler.obtainMessage(MSG_BATTERY, address).sendToTarget();
                    break;
            }
        }
    };

    private void onConnected() {
        // Connecting resets is_receive_data_normal. A newly connected device must then deliver
        // type 1 or 2 data, or a normal heart-rate check broadcast must arrive, before the device
        // check passes.
        item3All_layout.setVisibility(View.VISIBLE);
        is_dev_connected = true;
        is_receive_data_normal = false;
    }

    private void onDisConnected() {
        // With both flags cleared, the device check passes as if no device were paired.
        item3All_layout.setVisibility(View.GONE);
        is_dev_connected = false;
        is_receive_data_normal = false;
    }

    /**
     * 初始化运动参数
     **/
    private void initSportParams() {
        // 更新运动心率值
        if (SportParam.SPORT_HR_TYPE < 10 && SportParam.SPORT_HR_TYPE != 0) {
            // Only preset modes 1 to 9 take their range from HeartRateCalculateHelper, with index
            // 0 as the minimum and index 1 as the maximum. Mode 0 and custom modes keep the
            // TARGET_MIN_HR and TARGET_MAX_HR already set; for custom modes those come from
            // onHrModeSelected.
            int[] hr_range = HeartRateCalculateHelper.getGoalHr(SportParam.SPORT_HR_TYPE);
            SportParam.TARGET_MIN_HR = hr_range[0];
            SportParam.TARGET_MAX_HR = hr_range[1];
        }
        // Runs after the heart-rate targets are settled, so it sees the final values.
        SportParam.update();
    }

    /**
     * Data arriving while the block is GONE makes the view switch to the connected state even
     * though no connected callback was handled.
     */
    private void onDevDataReceived() {
        is_receive_data_normal = true;
        // 如果设备没连接，置为已连接状态
        if (GONE == item3All_layout.getVisibility()) {
            onConnected();
        }
    }

    /**
     * Set by heart-rate check broadcasts from elsewhere. These only flip the flag and never change
     * the block's visibility.
     */
    private void onHrCheckNormal() {
        // 收到心率测试回调
        is_receive_data_normal = true;
    }

    private void onHrCheckException() {
        // 收到心率测试回调
        is_receive_data_normal = false;
    }

    /**
     * Battery updates also reveal the block, but they do not mark device data as flowing.
     */
    private void onBatteryLevelChg() {
        if (GONE == item3All_layout.getVisibility()) {
            onConnected();
        }
    }

    /**
     * Value 0 is also sent as a bare literal from the environment dialog, so it must stay 0.
     */
    private static final int MSG_ENVIRONMENT_SELECTED = 0;
    private static final int MSG_DEV_CONNECTED = 1;
    private static final int MSG_DEV_DISCONNECTED = 2;
    private static final int MSG_DEV_DATA_RECEIVEED = 3;
    private static final int MSG_BATTERY = 4;
    /**
     * Bound to the main looper, so every UI change from the SDK callbacks runs on the main thread
     * whatever thread the SDK calls from.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ENVIRONMENT_SELECTED:
                    onEnviromentSelected();
                    break;
                case MSG_DEV_CONNECTED:
                    onConnected();
                    break;
                case MSG_DEV_DISCONNECTED:
                    onDisConnected();
                    break;
                case MSG_DEV_DATA_RECEIVEED:
                    onDevDataReceived();
                    break;
                case MSG_BATTERY:
                    onBatteryLevelChg();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置textview左边的图标
     **/
    private void setViewLeftDrawable(CustomFontTextView textView, int rid) {
        Drawable drawable = getResources().getDrawable(rid);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's current bounds, which is why they are set
        // to its minimum size just above.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 动态请求权限
     **/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 20001 (the first request from startSportNow) and code 20000 (the retry from the tip
        // dialog) are handled alike. Permissions are rechecked directly rather than read from
        // grantResults.
        switch (requestCode) {
            case 20000:
            case 20001:
                int permission = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                int permission_a = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE);
                if (permission == PackageManager.PERMISSION_GRANTED
                        && permission_a == PackageManager.PERMISSION_GRANTED) {//已有定位和电话权限
                    // On success this re-enters startSportNow, which checks again and then runs
                    // onStartSport.
                    startSportNow();
                } else {
                    // 请求被中断时结果数组可能为空
                    ILog.e("------没有权限-------------"
                            + (grantResults != null && grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""));
                    // Any permission still missing shows the tip dialog, whose allow button asks
                    // again with code 20000. Repeated denials therefore alternate between the
                    // request and this dialog.
                    showLocationRequestTipDialog();
                }
                break;
        }
    }

    private void showLocationRequestTipDialog() {
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText("温馨提示");
        dialog.setContent("只有允许使用此设备的位置信息，才能正确记录运动数据,可以到手机的应用权限里设置。如需帮助，请到应用中的'我->右上角设置->吐槽入口'反馈");
        dialog.setLeftBtnText("拒绝");
        dialog.setRightBtnText("允许");
        dialog.setLeftBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both permissions are requested again, even if one was already granted.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE}, 20000);
            }
        });
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // The base class registers these actions, and onBroadCastReceive must match the same
        // strings.
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_PBZN_freeTrainingSelected");
        list.add("LD_PBZN_distanceSelected");
        list.add("LD_PBZN_timeSelected");
        list.add("LD_PBZN_hrModeSelected");
        list.add("LD_PBZN_hrCheckNormal");
        list.add("LD_PBZN_hrCheckException");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("LD_PBZN_freeTrainingSelected".equals(action)) {// 自由训练被选择
                    onFreeSelected();
                } else if ("LD_PBZN_distanceSelected".equals(action)) {// 训练目标距离
                    // Missing extras fall back to 0: a distance broadcast without "distance" sets
                    // a 0 m target, and a mode broadcast without "hr_mode" selects preset mode 0.
                    double select_distance = intent.getDoubleExtra("distance", 0.0);
                    onDistanceSelected(select_distance);
                } else if ("LD_PBZN_timeSelected".equals(action)) {// 训练目标时间
                    int select_time = intent.getIntExtra("time", 0);
                    onTimeSelected(select_time);
                } else if ("LD_PBZN_hrModeSelected".equals(action)) {// 训练目标
                    int hr_mode = intent.getIntExtra("hr_mode", 0);
                    onHrModeSelected(hr_mode);
                } else if ("LD_PBZN_hrCheckNormal".equals(action)) {// 心率测试正常
                    onHrCheckNormal();
                } else if ("LD_PBZN_hrCheckException".equals(action)) {// 心率测试异常
                    onHrCheckException();
                }
            }
        }
    }
}
