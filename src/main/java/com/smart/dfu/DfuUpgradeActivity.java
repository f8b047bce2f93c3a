/*
 * Runs the firmware upgrade screen for a Bluetooth device. The intent supplies the device address,
 * name, firmware file path and a description. Pressing upgrade writes an enter-DFU command and, 8
 * seconds later, a main-thread message starts a DFU scan. A found-device broadcast then gives
 * DfuActivity the address, name and file, and its listener callbacks drive the progress ring and
 * text. Battery broadcasts below 50 raise a blocking dialog, and canBeExitDirect, set on
 * completion, disconnect or error, decides whether back leaves at once or asks first.
 */
package com.smart.dfu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleStatusHelper;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleNewHelper;
import com.smart.ble.BleService;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.voice.BaiduVoice;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 固件升级界面
 */
public class DfuUpgradeActivity extends BaseActivitiy{
    private CustomFontTextView statusTipTextview=null;
    private DfuUpgradeProgressBar progressBar=null;
    private CustomFontTextView progressTextview=null;
    private CustomFontTextView noticeTextview=null;
    private CustomFontTextView upgradeTextview=null;
    private CustomFontTextView batteryTextview=null;
    private boolean canBeExitDirect=false;//标记是否可以立即退出DFU升级界面,表示升级过程中是否异常，正常退出等
    private DfuActivity dfuActivity=null;//进行DFU升级控制
    private String deviceAddress=null;//升级的设备地址
    private String deviceName=null;//升级的设备名称
    private String dfuFilePath=null;//固件文件本地路径
    private String describ=null;//版本描述描述
    private boolean isBatteryBelow50=false;//低电情况下，禁止升级

    /**
     * Low-battery dialog; null whenever none is showing, so onBatteryLow can tell whether one is
     * already up.
     */
    private CommonDialogWithTitle dialog=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dfu_upgrade_activity_view);
        super.onCreate(savedInstanceState);
        //DFU操作
        dfuActivity=new DfuActivity(context);
        // The listener is set before any upgrade starts, so every DFU callback reaches this
        // screen.
        dfuActivity.setDfuListener(dfuListener);
        // The enter-DFU command is written over the app's own GATT client, so it connects here.
        BleNewHelper.getInstance().startNewConnect(context,deviceAddress);
    }

    @Override
    protected void getIntentData() {
        // The address can later be replaced by the one carried in the found-DFU-device broadcast.
        deviceAddress=getIntent().getStringExtra("mac");
        deviceName=getIntent().getStringExtra("deviceName");
        dfuFilePath=getIntent().getStringExtra("dfuFilePath");
        describ=getIntent().getStringExtra("describ");
    }

    @Override
    protected void initViews() {
        statusTipTextview=(CustomFontTextView)findViewById(R.id.status_tip_textview);
        progressBar=(DfuUpgradeProgressBar)findViewById(R.id.round_progressbar);
        // A maximum of 100 lets DFU percentages be passed to the ring unchanged.
        progressBar.setMax(100);
        progressTextview =(CustomFontTextView)findViewById(R.id.progress_textview);
        noticeTextview =(CustomFontTextView)findViewById(R.id.notice_textview);
        upgradeTextview =(CustomFontTextView)findViewById(R.id.upgrade_textview);
        batteryTextview=(CustomFontTextView)findViewById(R.id.battery_textview);

        noticeTextview.setText(describ);
        // At this point isBatteryBelow50 is still false, so this takes the dissDialog branch,
        // which does nothing while dialog is null; the warning can only appear after a battery
        // broadcast.
        onBatteryLow();
        //设置状态栏高度
        TextView statusBarTextView=(TextView)findViewById(R.id.status_bar_textview);
        int statusBarHeight= DeviceInfo.getStatusBarHeight(context);
        // A reported height of 0 leaves the placeholder at its layout height.
        if (statusBarHeight!=0){
            ViewGroup.LayoutParams params= statusBarTextView.getLayoutParams();
            params.height=statusBarHeight;
            statusBarTextView.setLayoutParams(params);
        }
    }

    /**
     * 低电时，提示用户
     */
    private void onBatteryLow(){
        // The warning is suppressed once canBeExitDirect is true, so a low reading after success,
        // error or disconnect shows nothing.
        if (isBatteryBelow50&&!canBeExitDirect){
            // Repeated low readings reuse the dialog that is already showing instead of stacking
            // new ones.
            if (dialog==null) {
                dialog=new CommonDialogWithTitle(context);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleText(getString(R.string.string_181));
                dialog.setContent(getString(R.string.string_1242));
                dialog.setSingleBtnText(getString(R.string.string_1243));
                dialog.setSingleBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dismiss fires the dismiss listener below, so the single button also
                        // closes the screen.
                        dialog.dismiss();
                        dialog=null;
                    }
                });
                // Dismissing this dialog in any way other than dissDialog finishes the activity.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }else{
            dissDialog();
        }
    }

    /**
     * 关闭提示框
     */
    private void dissDialog(){
        if (dialog!=null&&dialog.isShowing()) {
            // The listener is removed first so that closing the dialog here, for example when the
            // battery rises to 50 or more, does not finish the activity.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog=null;
        }
    }

    @Override
    protected void initListener() {
        // Both views share one click listener, which tells them apart by id.
        ArrayList<Integer> listIds=new ArrayList<Integer>();
        listIds.add(R.id.close_imageview);
        listIds.add(R.id.upgrade_textview);
        for (Integer id:listIds){
            findViewById(id).setOnClickListener(listener);
        }
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.close_imageview:
                    onBackPressed();
                    break;
                case R.id.upgrade_textview:
                    startToRunDeviceInDfuMode();
                    break;
            }
        }
    };

    /**
     * Bound to the main looper, so the view updates below run on the UI thread whichever thread
     * sends the message.
     */
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://升级成功
                    BroadcastUtil.sendBroadcast("LD_PBZN_dfuSuccess");
                    canBeExitDirect=true;
                    progressBar.setProgress(100);
                    statusTipTextview.setVisibility(View.INVISIBLE);
                    findViewById(R.id.battery_textview).setVisibility(View.INVISIBLE);
                    progressTextview.setVisibility(View.INVISIBLE);
                    noticeTextview.setVisibility(View.INVISIBLE);
                    upgradeTextview.setVisibility(View.INVISIBLE);
                    findViewById(R.id.upgrade_right_imageview).setVisibility(View.VISIBLE);
                    BaiduVoice.getInstance().speak(true,getString(R.string.string_1244));
                    // deviceAddress now holds whatever the found-DFU-device broadcast supplied, so
                    // the reconnect targets that address.
                    boolean isBleEnabled=BleStatusHelper.getInstance().isBleEnabled(context);
                    if (isBleEnabled) {
                        BleNewHelper.getInstance().startNewConnect(context,deviceAddress);
                    }
                    // canBeExitDirect was just set, so onBackPressed leaves at once without the
                    // confirmation dialog.
                    onBackPressed();
                    break;
                case 1://设备进入DFU模式后，开始扫描DFU设备
                    BleService.actionDFU(context);
                    break;
            }
        }
    };

    /**
     * 下发进入DFU模式指令，成功后延时扫描DFU设备
     */
    private void startToRunDeviceInDfuMode(){
        // If the command write returns false, nothing changes and the upgrade button stays visible
        // for another try.
        boolean isInitialed=BleNewHelper.getInstance().writeDFUM();
        if (isInitialed){
            statusTipTextview.setText(R.string.string_1245);
            upgradeTextview.setVisibility(View.GONE);
            progressBar.setProgress(0);
            // Hiding the button stops the command being sent twice; message 1 starts the DFU scan
            // after 8000 ms.
            handler.sendEmptyMessageDelayed(1, 8 * 1000);
        }
    }

    /**
     * 刷新升级界面，开启进行升级操作
     */
    private void freshViewOnUpgrade(){
        // The address, name and file must be set before startDfuSteps, which starts the upgrade
        // with them.
        dfuActivity.setDeviceAddress(deviceAddress);
        dfuActivity.setDeviceName(deviceName);
        dfuActivity.setmFilePath(dfuFilePath);
        dfuActivity.startDfuSteps();
        ILog.e("-------freshViewOnUpgrade--------:: "+deviceAddress+"  "+deviceName+"  :  "+dfuFilePath);
    }

    /**
     * 显示提示dialog
     */
    private void showAlertDialog(){
        // This local dialog hides the field of the same name, so dissDialog never closes it; each
        // back press opens a new one.
        final CommonDialogWithTitle dialog=new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText(getString(R.string.string_181));
        dialog.setContent(getString(R.string.string_1251));
        dialog.setLeftBtnText(getString(R.string.string_1252));
        dialog.setRightBtnText(getString(R.string.string_1253));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> list=new ArrayList<String>();
        // These are the only two actions onBroadCastReceive handles.
        list.add("LD_PBZN_foundDfuDevice");
        list.add("LD_PBZN_batteryLevel");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (action.equals("LD_PBZN_foundDfuDevice")){//发现升级设备
            // Replaces the address taken from the intent, so later steps use the DFU device's
            // address.
            deviceAddress=intent.getStringExtra("value");
            ILog.e("---------------FOUND_DFU_DEVICE------------------------:: "+deviceAddress);
            freshViewOnUpgrade();
        }else if (action.equals("LD_PBZN_batteryLevel")){
            // A missing extra reads as 0 and counts as low; for example 49 sets isBatteryBelow50
            // to true and shows the warning, while 50 sets it to false and closes it.
            int batteryLevel=intent.getIntExtra("value",0);
            String batterylevelString= MessageFormat.format(getString(R.string.string_1254),batteryLevel);
            batteryTextview.setText(batterylevelString);
            isBatteryBelow50=batteryLevel<50?true:false;
            onBatteryLow();
        }
    }

    @Override
    public void onBackPressed() {
        // Low battery also allows a direct exit, because no upgrade may run in that state.
        if (canBeExitDirect||isBatteryBelow50){
            dissDialog();
            super.onBackPressed();
        }else{
            showAlertDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPause in onDestroy, so DfuActivity follows this screen's lifecycle.
        dfuActivity.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dfuActivity.onPause();
    }

    DfuActivity.DFUListener dfuListener=new DfuActivity.DFUListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceConnected(String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            progressTextview.setText(R.string.string_1249);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            progressTextview.setText(R.string.string_1250);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {

        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // For example, a percent of 42 fills the ring to 42 of 100 and is passed as the first
            // argument of the text pattern.
            progressBar.setProgress(percent);
            String percentText=MessageFormat.format(getString(R.string.string_1246),percent);
            progressTextview.setText(percentText);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            // A disconnect during the upgrade lets the user leave without confirmation.
            canBeExitDirect=true;
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            canBeExitDirect=true;
            // Message 0 switches the screen to its finished state on the main thread.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            // Only a message is shown; canBeExitDirect is left unchanged, so back still asks for
            // confirmation.
            ToastHelper.makeText(context, R.string.string_1248);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            canBeExitDirect=true;
            // The screen closes straight after the message; canBeExitDirect is set first so
            // nothing blocks the exit.
            ToastHelper.makeText(context, R.string.string_1248);
            finish();
        }
    };

}
