/*
 * Shows the state of a paired Bluetooth heart-rate device on the sport main screen: no device, tap
 * to connect, connecting, measuring, reading shown, failures, or a shoe device. A GPS signal icon
 * sits alongside. Each state method hides and shows a fixed set of child views, sets the tip text
 * and records the state in dev_status. A tap on the center layout reads dev_status to pick the
 * next action. BLE SDK callbacks become numbered messages on a main-looper Handler, which calls
 * the state methods, while app broadcasts drive the GPS icon, heart-rate exception handling and
 * device-list refreshes. The pulse animation is started by the connecting, measuring and reading
 * states and stopped by the no-device, tap-to-connect and tap-to-measure states and on detach.
 */
package com.smart.newsport;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.BleHelper;
import com.sdk.ble.BleState;
import com.sdk.ble.BleStateListener;
import com.sdk.ble.BleStatusHelper;
import com.sdk.ble.u.BleActionControl;
import com.sdk.ble.u.BleCallBackContrl;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleService;
import com.smart.ble.HrCheckingDialog;
import com.smart.ble.HrExceptionCheck;
import com.smart.dev.DevInfo;
import com.smart.dev.SelectDevActivity;
import com.smart.dev.SkechersDataActivity;
import com.smart.util.BroadcastUtil;
import com.smart.util.GpsHelper;
import com.smart.util.ILog;
import com.smart.util.SpannableUtil;
import com.smart.voice.VoiceHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SportMainDevView extends BaseRelativeLayout {

    private CommonTitleView commonTitleView = null;

    private ImageView hr_anim_bg_imageview = null;
    private CustomFontTextView gpsTextView = null;
    private CustomFontTextView noDevTextView = null;
    private CustomFontTextView click2ConnectTextView = null;
    private CustomFontTextView click2HrCheckingTextView = null;

    private LinearLayout connectingLayout = null;
    private LinearLayout hrCheckingLayout = null;
    private RelativeLayout hrResultLayout = null;

    private CustomFontDigitTextView hrTextView = null;
    private LinearLayout devInfoLayout = null;
    private CustomFontTextView devNameTextView = null;
    private CustomFontTextView batteryLevelTextView = null;
    private CustomFontTextView tip0TextView = null;

    private RelativeLayout hr_check_failed_tip_layout = null;

    private CustomFontTextView detail_skecher_textView = null;

    /**
     * Current screen state, written by every state method and read by center taps and the
     * getDevCompleted broadcast; starting at ON_CLICK_TO_ADD_DEV means a tap before initStatus has
     * run opens the device picker.
     */
    private int dev_status = DevStatus.ON_CLICK_TO_ADD_DEV;

    /**
     * Limits the automatic connect in hasBindDev to one attempt per view instance; later
     * initStatus calls after a disconnect or Bluetooth turning off only show the tap-to-connect
     * screen.
     */
    private boolean is_first_enter_page = true;
    /**
     * MAC of the last connected device, filled in by hasBindDev; while it is null or empty a tap
     * in the tap-to-connect state does nothing.
     */
    private String dev_address = null;

    public SportMainDevView(Context context) {
        super(context);
        init();
    }

    public SportMainDevView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportMainDevView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initViews() {

        // Passing this as root attaches the inflated children to this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.sport_main_dev_view,this);

        hr_anim_bg_imageview = (ImageView) findViewById(R.id.hr_anim_bg_imageview);

        gpsTextView = (CustomFontTextView) findViewById(R.id.gps_textview);
        noDevTextView = (CustomFontTextView) findViewById(R.id.no_dev_textview);
        click2ConnectTextView = (CustomFontTextView) findViewById(R.id.click_to_connect_textview);
        click2HrCheckingTextView = (CustomFontTextView) findViewById(R.id.click_to_hr_checking_textview);

        connectingLayout = (LinearLayout) findViewById(R.id.connectting_layout);
        hrCheckingLayout = (LinearLayout) findViewById(R.id.hr_checking_layout);
        hrResultLayout = (RelativeLayout) findViewById(R.id.hr_result_layout);

        hrTextView = (CustomFontDigitTextView) findViewById(R.id.hr_textview);

        devInfoLayout = (LinearLayout) findViewById(R.id.dev_info_layout);
        devNameTextView = (CustomFontTextView) findViewById(R.id.dev_name_textview);
        batteryLevelTextView = (CustomFontTextView) findViewById(R.id.battery_level_textview);
        tip0TextView = (CustomFontTextView) findViewById(R.id.tip_0_textview);

        hr_check_failed_tip_layout = (RelativeLayout) findViewById(R.id.hr_check_failed_tip_layout);

        detail_skecher_textView = (CustomFontTextView) findViewById(R.id.detail_skecher_textview);

        // The pulse starts before any state is known; the first switch to the no-device or
        // tap-to-connect screen stops it.
        showHrBgImageScaleAnim();

        // Only the disabled case sets an icon here; with GPS on, the icon waits for a gpsSignal1
        // or gpsEnabled broadcast.
        initGpsStatus();

        // Registered here and again in onAttachedToWindow; registerBleSdkListeners removes the
        // same instances first.
        registerBleSdkListeners();

        // Message 3 runs initStatus one second after the views are built, choosing between the
        // no-device and tap-to-connect screens.
        handler.sendEmptyMessageDelayed(3,1000L);

    }


    private void initGpsStatus(){

        boolean isGPs_opened = GpsHelper.getInstance().isOPen(context);

        if(!isGPs_opened){

            onGpsDisabled();

        }

    }

    public void setCommonTitleView(CommonTitleView commonTitleView){
        this.commonTitleView = commonTitleView;
    }

    @Override
    protected void initListener() {

        // Both views share one listener that dispatches on the clicked view's id.
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(R.id.center_layout);
        idList.add(R.id.hr_check_failed_tip_layout);

        for(Integer id:idList){
            findViewById(id).setOnClickListener(listener);
        }

    }

    /**
     * Picks the next step from dev_status; states without a case here (reading shown, connect
     * failed, connecting, measuring failed) ignore the tap.
     */
    private void onCenterLayoutClick(){

        switch (dev_status){

            //----未绑定任何设备--
            case DevStatus.ON_CLICK_TO_ADD_DEV:

                context.startActivity(new Intent(context, SelectDevActivity.class));
                break;

            //----有已经绑定的设备--未连接--
            case DevStatus.ON_CLICK_TO_CONNECT:

                // With no stored address the tap does nothing, not even the Bluetooth dialog.
                if(!TextUtils.isEmpty(dev_address)){

                    boolean isBleEnabled = BleStatusHelper.getInstance().isBleEnabled(context);

                    if(isBleEnabled){

                        // Only starts the attempt; progress and the outcome arrive later through
                        // bleStateListener, which moves the screen to connecting or measuring.
                        BleActionControl.getInstance().startConnect(context,0,dev_address);

                    }else {

                        //---蓝牙不可用--打开窗口对话框---提示用户去开启蓝牙--

                        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
                        dialog.show();
                        dialog.setTitleText(context.getString(R.string.string_181));
                        dialog.setContent(context.getString(R.string.string_1107));
                        dialog.setLeftBtnText(context.getString(R.string.string_1108));
                        dialog.setRightBtnText(context.getString(R.string.string_1109));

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
                                // Bluetooth is only requested here; nothing retries the connect,
                                // so the user must tap again once it is on.
                                BleStatusHelper.getInstance().openBle(context);
                            }
                        });

                    }

                }

                break;

                //---正在测量心率---
            case DevStatus.ON_CLICK_TO_CHECK_HR:

                // The three measuring cases form a loop: measuring (ON_CHECKING_HR) tap goes to
                // onClick2CheckHr (RE_CHECK), next tap to click2HrChecking (CLICK_TO_CHECK), next
                // tap back to onCheckingHr.
                onCheckingHr();

                break;

                //---准备测量心率---
            case DevStatus.ON_CLICK_TO_RE_CHECK_HR:

                click2HrChecking();

                break;

                //---正在测量心率---
            case DevStatus.ON_CHECKING_HR:

                // Each pass through this case increments hr_check_count, so tapping during a
                // measurement counts as a failed attempt.
                onClick2CheckHr();

                break;

                //---鞋类设备---
            case DevStatus.ON_SKETCHER_SHOE:

                context.startActivity(new Intent(context, SkechersDataActivity.class));

                break;

        }

    }


    /**
     * Rebuilds the idle screen from stored device records; it is reached from message 3,
     * disconnects, Bluetooth turning off, the device list refresh and unbinding.
     */
    private void initStatus(){

        if(commonTitleView != null){

            // commonTitleView stays null until setCommonTitleView is called, so the check keeps
            // early calls from failing.
            commonTitleView.setLeftBtnVisibility(DevInfo.getDevInfos().isEmpty() ? GONE : VISIBLE);

        }

        boolean hasBindDev = hasBindDev();

        if(!hasBindDev){

            onClick2AddDev();

        }

    }

    /**
     * Besides answering whether a device is stored, this switches the screen to tap-to-connect,
     * fills in the name and address, and may start the first automatic connect.
     */
    private boolean hasBindDev(){

        boolean hasDevInfo;

        DevInfo devInfo = DevInfo.getLastConnectedDevInfo();

        hasDevInfo = devInfo != null;

        if (hasDevInfo) {

            String dev_name = devInfo.getAlias();

            // Must come before the setText below, because onClick2Connect clears devNameTextView
            // and would blank the alias.
            onClick2Connect();

            devNameTextView.setText(dev_name);

            dev_address = devInfo.getDevice_mac();

            //-----刚打开页面时，同时正在显示绑定设备，并且蓝牙开着则自动发起一次连接---
            if (is_first_enter_page) {

                boolean isBleEnabled = BleStatusHelper.getInstance().isBleEnabled(context);

                if(isBleEnabled){

                    BleActionControl.getInstance().startConnect(context, 0, dev_address);

                }

                // Cleared even when Bluetooth was off, so turning Bluetooth on later never
                // triggers this automatic connect.
                is_first_enter_page = false;

            }

        }

        return hasDevInfo;

    }

    private boolean isBleOpened(){
        return BleStatusHelper.getInstance().isBleOpened(context);
    }

    /**
     * Removes the same listener instances before adding them, so the calls from initViews and
     * onAttachedToWindow leave one registration rather than two.
     */
    private void registerBleSdkListeners(){

        unregisterBleSdkListeners();

        BleCallBackContrl.getInstance().addDataReceiveListener(bleDataReceiveListener);
        BleCallBackContrl.getInstance().addStateListener(bleStateListener);

    }

    private void unregisterBleSdkListeners(){

        BleCallBackContrl.getInstance().removeDataReceiveListener(bleDataReceiveListener);
        BleCallBackContrl.getInstance().removeStateListener(bleStateListener);

    }

    /**
     * Hides every device-related view, shows only the add-device prompt and its tip, and stops the
     * pulse.
     */
    private void onClick2AddDev(){

        detail_skecher_textView.setVisibility(GONE);

        click2ConnectTextView.setVisibility(GONE);
        click2HrCheckingTextView.setVisibility(GONE);

        connectingLayout.setVisibility(GONE);
        hrCheckingLayout.setVisibility(GONE);
        hrResultLayout.setVisibility(GONE);

        devInfoLayout.setVisibility(GONE);

        hr_check_failed_tip_layout.setVisibility(GONE);

        //----未绑定任何设备时---显示添加设备提示---
        noDevTextView.setVisibility(VISIBLE);
        // Tip text follows whether Bluetooth is currently opened.
        tip0TextView.setText(isBleOpened() ? context.getString(R.string.string_1110) : context.getString(R.string.string_1111));
        tip0TextView.setVisibility(VISIBLE);

        dev_status = DevStatus.ON_CLICK_TO_ADD_DEV;

        stopAnim();

    }

    /**
     * Runs for every reading, so it is called repeatedly while data flows; showHrBgImageScaleAnim
     * does nothing when the pulse is already running.
     */
    private void onReceiveHr(int hr){

        detail_skecher_textView.setVisibility(GONE);

        noDevTextView.setVisibility(GONE);
        click2ConnectTextView.setVisibility(GONE);
        click2HrCheckingTextView.setVisibility(GONE);

        connectingLayout.setVisibility(GONE);
        hrCheckingLayout.setVisibility(GONE);
        tip0TextView.setVisibility(GONE);

        hr_check_failed_tip_layout.setVisibility(GONE);

        //---平均心率区域显示---
        hrResultLayout.setVisibility(VISIBLE);
        //---设备信息区域显示---
        devInfoLayout.setVisibility(VISIBLE);

        // dev_name comes from the last STATE_CONNECTED callback; a null value shows as empty text.
        devNameTextView.setText(dev_name);
        // Shown as a plain decimal, for example 72 becomes "72".
        hrTextView.setText(String.valueOf(hr));

        dev_status = DevStatus.ON_RECIEVE_HR;

        showHrBgImageScaleAnim();

    }

    /**
     * Only updates the battery text and device name; it leaves dev_status and the other views
     * unchanged, so it can arrive in any state.
     */
    private void onBatteryLevelChg(int batteryLevel){

        //---电池电量不高于15%则在后面显示红色文案(电量低)
        if(batteryLevel <= 15){

            // For example, a level of 12 takes this branch: the formatted text is wrapped in
            // parentheses and only the formatted part is colored c5, while a level of 16 uses the
            // plain string_1224 format.
            String level_text = MessageFormat.format(context.getString(R.string.string_1257),batteryLevel);
            String battery_txt = "("+ level_text +")";
            SpannableStringBuilder stringBuilder = SpannableUtil.getInstance().getSpannableString(battery_txt,level_text,getResources().getColor(R.color.c5));
            batteryLevelTextView.setText(stringBuilder);

        }else {
            batteryLevelTextView.setText(MessageFormat.format(context.getString(R.string.string_1224),batteryLevel));
        }

        batteryLevelTextView.setVisibility(VISIBLE);
        // Refreshes the name here because battery data can arrive before any state method has set
        // it.
        devNameTextView.setText(dev_name);

    }

    //----设备已绑定--未连接---点击连接设备--
    private void onClick2Connect(){

        detail_skecher_textView.setVisibility(GONE);

        noDevTextView.setVisibility(GONE);
        click2HrCheckingTextView.setVisibility(GONE);

        connectingLayout.setVisibility(GONE);
        hrCheckingLayout.setVisibility(GONE);
        hrResultLayout.setVisibility(GONE);

        hr_check_failed_tip_layout.setVisibility(GONE);

        //---点击连接设备---
        click2ConnectTextView.setVisibility(VISIBLE);
        click2ConnectTextView.setText(R.string.string_1112);

        //---设备信息区域显示---
        devInfoLayout.setVisibility(VISIBLE);

        boolean isBleEnabled = BleStatusHelper.getInstance().isBleEnabled(context);

        if(isBleEnabled){

            tip0TextView.setText(R.string.string_1113);

        }else{

            tip0TextView.setText(R.string.string_1114);
        }

        tip0TextView.setVisibility(VISIBLE);

        // Cleared here; hasBindDev writes the alias right after calling this method.
        devNameTextView.setText("");

        dev_status = DevStatus.ON_CLICK_TO_CONNECT;

        stopAnim();

    }

    /**
     * Like onClick2Connect but with the retry texts and ON_FAILED_TO_CONNECT; the pulse animation
     * is left as it was.
     */
    private void onFailedToConnect(){

        detail_skecher_textView.setVisibility(GONE);

        noDevTextView.setVisibility(GONE);
        click2HrCheckingTextView.setVisibility(GONE);

        connectingLayout.setVisibility(GONE);
        hrCheckingLayout.setVisibility(GONE);
        hrResultLayout.setVisibility(GONE);

        hr_check_failed_tip_layout.setVisibility(GONE);

        //---点击重新连接设备---
        click2ConnectTextView.setVisibility(VISIBLE);
        click2ConnectTextView.setText(R.string.string_1115);

        //---设备信息区域显示---
        devInfoLayout.setVisibility(VISIBLE);

        //---连接失败提示---
        tip0TextView.setText(R.string.string_1116);
        tip0TextView.setVisibility(VISIBLE);

        devNameTextView.setText("");

        dev_status = DevStatus.ON_FAILED_TO_CONNECT;

    }

    /**
     * The device name is left as is, and the title's left button is shown even if initStatus had
     * hidden it.
     */
    private void onConnectting(){

        detail_skecher_textView.setVisibility(GONE);

        noDevTextView.setVisibility(GONE);
        click2ConnectTextView.setVisibility(GONE);
        click2HrCheckingTextView.setVisibility(GONE);

        hrCheckingLayout.setVisibility(GONE);
        hrResultLayout.setVisibility(GONE);

        hr_check_failed_tip_layout.setVisibility(GONE);

        //---正在连接---
        connectingLayout.setVisibility(VISIBLE);

        //---设备信息区域显示---
        devInfoLayout.setVisibility(VISIBLE);

        //---正在连接设备---
        tip0TextView.setVisibility(VISIBLE);
        tip0TextView.setText(R.string.string_1117);

        dev_status = DevStatus.ON_CONNECTTING;

        showHrBgImageScaleAnim();

        if(commonTitleView != null){
            commonTitleView.setLeftBtnVisibility(VISIBLE);
        }

    }

    /**
     * Number of measuring attempts since the last reset, advanced by onClick2CheckHr and reset to
     * 0 on the third attempt.
     */
    int hr_check_count = 0;

    //---显示---准备测量心率--
    private void onClick2CheckHr(){

        noDevTextView.setVisibility(GONE);
        click2ConnectTextView.setVisibility(GONE);

        connectingLayout.setVisibility(GONE);
        hrCheckingLayout.setVisibility(GONE);
        hrResultLayout.setVisibility(GONE);

        //---准备测量心率---
        click2HrCheckingTextView.setVisibility(VISIBLE);

        // Text depends on the count before it is incremented: string_1118 on the first attempt,
        // string_1119 after that.
        click2HrCheckingTextView.setText((hr_check_count == 0) ? R.string.string_1118 : R.string.string_1119);

        devInfoLayout.setVisibility(VISIBLE);

        tip0TextView.setVisibility(VISIBLE);
        tip0TextView.setText(R.string.string_1120);

        hr_check_count ++;

        dev_status = DevStatus.ON_CLICK_TO_RE_CHECK_HR;


        //---连续多次测量失败后显示异常提示---
        if(hr_check_count >= 3){

            hr_check_count = 0;

            hr_check_failed_tip_layout.setVisibility(VISIBLE);

            dev_status = DevStatus.ON_FAILED_TO_CHECK_HR;

        }

        stopAnim();

    }


    /**
     * Name reported by BleHelper for the connected address, set on each STATE_CONNECTED and shown
     * in the reading and measuring screens.
     */
    private String dev_name = null;
    /**
     * True when dev_name contains "SHOES"; it decides whether onCheckingHr shows the measuring
     * area or sets the shoe state.
     */
    private boolean is_ld_shoe = false;

    //---显示---正在测量心率--
    private void onCheckingHr(){

        noDevTextView.setVisibility(GONE);
        click2ConnectTextView.setVisibility(GONE);
        click2HrCheckingTextView.setVisibility(GONE);

        connectingLayout.setVisibility(GONE);
        hrResultLayout.setVisibility(GONE);


        //---正在测量心率---
        tip0TextView.setVisibility(VISIBLE);
        tip0TextView.setText(R.string.string_1121);

        //---如果设备名称包含SHOES（鞋类设备），则不显示心率区域---
        if(!is_ld_shoe){

            //---正在测量心率区域显示---
            hrCheckingLayout.setVisibility(VISIBLE);

            //---设备信息区域显示---
            devInfoLayout.setVisibility(VISIBLE);
            devNameTextView.setText(dev_name);

            dev_status = DevStatus.ON_CHECKING_HR;

            showHrBgImageScaleAnim();

        }else {

            dev_status = DevStatus.ON_SKETCHER_SHOE;

        }

        //---清除掉测量心率异常的计数---
        HrExceptionCheck.getInstance().clear();

        if(commonTitleView != null){
            commonTitleView.setLeftBtnVisibility(VISIBLE);
        }

    }


    //---显示---目前正在测量心率---
    private void click2HrChecking(){

        noDevTextView.setVisibility(GONE);
        click2ConnectTextView.setVisibility(GONE);
        click2HrCheckingTextView.setVisibility(GONE);

        connectingLayout.setVisibility(GONE);
        hrResultLayout.setVisibility(GONE);

        //---目前正在测量心率---
        tip0TextView.setVisibility(VISIBLE);
        tip0TextView.setText(R.string.string_1121);

        //---正在测量心率区域显示---
        hrCheckingLayout.setVisibility(VISIBLE);

        devInfoLayout.setVisibility(VISIBLE);

        dev_status = DevStatus.ON_CLICK_TO_CHECK_HR;

        //---清除掉测量心率异常的计数---
        HrExceptionCheck.getInstance().clear();

        showHrBgImageScaleAnim();

    }

    //----解绑设备之后--添加设备--
    private void onUnBoundDev(){
        // Only an empty device list resets the screen; if another device is still stored, the
        // current state stays.
        ArrayList<DevInfo> list = DevInfo.getDevInfos();
        if(list.isEmpty()){
            initStatus();
        }
    }

    private void showHrExceptionDialog(){

        HrCheckingDialog dialog = new HrCheckingDialog(context);
        dialog.show();

    }

    /**
     * For example, 1 picks gps_1, 2 picks gps_2, and any other value, including 0 or 5, picks
     * gps_3.
     */
    private void onGpsSingleChg(int gpsSingal){

        Drawable drawable = getResources().getDrawable(1 == gpsSingal ? R.drawable.gps_1 : 2 == gpsSingal ? R.drawable.gps_2 : R.drawable.gps_3);

        // setCompoundDrawables draws with the drawable's own bounds, so without this line the icon
        // would have zero size.
        drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());

        gpsTextView.setCompoundDrawables(null,null, drawable,null);

    }

    private void onGpsDisabled(){

        Drawable drawable = getResources().getDrawable(R.drawable.gps_disabled_icon);

        drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());

        gpsTextView.setCompoundDrawables(null,null, drawable,null);

    }

    /**
     * Lets the hosting screen hide or show the GPS indicator with a View visibility constant.
     */
    public void setGpsFlagVisible(int visibility){
        gpsTextView.setVisibility(visibility);
    }

    private ObjectAnimator animator = null;

    /**
     * Creates and starts the pulse only when none is running, so repeated calls do not restart it;
     * stopAnim nulls the field so the next call builds a new one.
     */
    private void showHrBgImageScaleAnim(){

        if(animator == null){

            PropertyValuesHolder[] propertyArray = new PropertyValuesHolder[2];
            // Nineteen keyframes over 1500 ms: the scale grows from 1 to 1.1, shrinks to 0.9 and
            // climbs back to 0.98, with X and Y kept equal.
            propertyArray[0] = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.02f, 1.04f, 1.06f, 1.08f, 1.1f,1.08f,1.06f,1.04f,1.02f,1.0f,0.98f,0.96f,0.94f,0.9f,0.92f,0.94f,0.96f,0.98f);
            propertyArray[1] = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.02f, 1.04f, 1.06f, 1.08f, 1.1f,1.08f,1.06f,1.04f,1.02f,1.0f,0.98f,0.96f,0.94f,0.9f,0.92f,0.94f,0.96f,0.98f);

            animator = ObjectAnimator.ofPropertyValuesHolder(hr_anim_bg_imageview, propertyArray).setDuration(1500);
            // RESTART jumps from the last keyframe (0.98) straight back to 1 on each loop.
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);

            animator.start();

        }

    }

    private void stopAnim(){

        if(animator != null){

            // cancel leaves the image at whatever scale it had reached, so it may stay slightly
            // enlarged or shrunk.
            animator.cancel();
            animator = null;

        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        registerBleSdkListeners();

    }

    /**
     * Paired with onAttachedToWindow, so the SDK listeners stop updating this view while it is
     * detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregisterBleSdkListeners();

        stopAnim();

    }

    /**
     * Bound to the main looper, so UI changes posted from the BLE listeners run on the main thread
     * whatever thread the SDK calls back on.
     */
    Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                //--正在连接设备--随后进入正在测量心率---
                case 0:
                    onConnectting();
                    // Messages 0, 1 and 2 form a timed chain: connecting, then measuring five
                    // seconds later, then a fixed reading of 120 five more seconds later.
                    sendEmptyMessageDelayed(1,5000L);
                    break;

                //---正在测量心率---
                case 1:
                    onCheckingHr();
                    sendEmptyMessageDelayed(2,5000L);
                    break;

                //---心率检测结束--分数显示--
                case 2:
                    onReceiveHr(120);
                    break;

                case 3:
                    initStatus();
                    break;

                //---连接成功---进入正在测量心率--
                case 4:
                    onCheckingHr();
                    // Voice prompts play after the screen update for connect and disconnect
                    // events.
                    VoiceHelper.getInstance().speak_onBleConnected();

                    break;

                //---连接断开---
                case 5:
                    initStatus();
                    VoiceHelper.getInstance().speak_onBleDisconnected();

                    break;

                //--正在连接设备---
                case 6:
                    onConnectting();
                    break;

                //---蓝牙不可用---
                case 7:
                    initStatus();
                    VoiceHelper.getInstance().speak_onBleDisconnected();

                    break;

                //----检测到心率变化--动态显示心率
                case 8:
                    // msg.obj holds the boxed Integer posted by the data listener; converting it
                    // through String.valueOf back into an int keeps the value unchanged.
                    int heartRate = Integer.valueOf(String.valueOf(msg.obj));
                    onReceiveHr(heartRate);
                    break;

                //---电量变化了---
                case 9:
                    int batteryLevel = Integer.valueOf(String.valueOf(msg.obj));
                    onBatteryLevelChg(batteryLevel);
                    break;

            }

        }


    };

    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){

                //---中间布局---
                case R.id.center_layout:

                    // Logs the current state before acting on the tap.
                    ILog.e("----center_layout---"+ dev_status);

                    onCenterLayoutClick();

                    break;

                //---未绑定任何设备时---可以直接跳转到设备添加界面---
                case R.id.no_dev_textview:
                    context.startActivity(new Intent(context,SelectDevActivity.class));

                    break;

                // The failure tip only becomes visible after three attempts in onClick2CheckHr.
                case R.id.hr_check_failed_tip_layout:
                    showHrExceptionDialog();
                    break;

            }

        }
    };

    /**
     * Each action string must match a branch in onBroadCastReceive exactly, because an unmatched
     * one reaches the receiver without any effect.
     */
    @Override
    protected ArrayList<String> addBroadCastAction() {

        ArrayList<String> list = new ArrayList<>();

        list.add("LD_PBZN_hrCheckException");
        list.add("LD_PBZN_hrCheckNormal");
        list.add("LD_PBZN_gpsSignal1");
        list.add("LD_PBZN_gpsDisabled");
        list.add("LD_PBZN_gpsEnabled");
        list.add("LD_PBZN_getDevCompleted");
        list.add("LD_PBZN_unboundBleDevice");
        list.add("LD_PBZN_bleStateConnectting");

        return list;

    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {

        if(intent != null){

            String action = intent.getAction();

            if(!TextUtils.isEmpty(action)){

                if("LD_PBZN_hrCheckException".equals(action)){

                    ILog.e("-------心率检测异常---00-----");

                    // A reported exception is handled like a failed attempt, so three of them in a
                    // row show the failure tip.
                    onClick2CheckHr();

                    VoiceHelper.getInstance().speak_hr_check_exception();

                }else if("LD_PBZN_hrCheckNormal".equals(action)){

                    VoiceHelper.getInstance().speak_hr_check_normal();

                }else if("LD_PBZN_gpsSignal1".equals(action) || "LD_PBZN_gpsEnabled".equals(action)){

                    // A broadcast without a "value" extra is treated as signal level 1.
                    int gpsSingal = intent.getIntExtra("value",1);

                    onGpsSingleChg(gpsSingal);

                }else if("LD_PBZN_gpsDisabled".equals(action)){

                    onGpsDisabled();

                }else if("LD_PBZN_getDevCompleted".equals(action)){

                    ILog.e("wx","-----------从服务器获取我的设备完成---------0-----------");

                    //----处于未绑定任何设备状态或者已绑定未连接状态---
                    if(dev_status == DevStatus.ON_CLICK_TO_ADD_DEV
                            || dev_status == DevStatus.ON_CLICK_TO_CONNECT){

                        ILog.e("wx","-----------从服务器获取我的设备完成---------1-----------");

                        initStatus();

                    }

                }else if("LD_PBZN_unboundBleDevice".equals(action)){

                    //-----解绑设备后,刷新绑定设备信息---
                    onUnBoundDev();

                }

            }

        }
    }

    /**
     * Each branch updates DevInfo first and then posts a message, so the UI change always runs
     * after the stored device state has changed.
     */
    BleStateListener bleStateListener = new BleStateListener() {
        @Override
        public void onStateChange(BleState newState, String address) {

            if (newState == BleState.STATE_CONNECTED) {

                dev_name = BleHelper.getInstance().getName(address);

                // For example, a name containing "SHOES" sets the flag, while a null or empty name
                // clears it.
                is_ld_shoe = !TextUtils.isEmpty(dev_name) && dev_name.contains("SHOES");

                //----连接成功---
                DevInfo.onDevConnected(address);
                // The app's own client joins the band too: it fetches the band's stored runs.
                BleService.startNewConnect(context, address);

                // Message 4 shows the measuring (or shoe) screen and speaks the connected prompt.
                handler.sendEmptyMessage(4);

            }else if (newState == BleState.STATE_CONNECTING) {

                //---正在连接设备---
                DevInfo.onDevConnecting(address);

                handler.sendEmptyMessage(6);

            }else if (newState == BleState.STATE_DISCONNECTED) {

                //---连接断开---
                DevInfo.onDevDisconnected(address);
                // Stops the service connection before message 5 rebuilds the idle screen via
                // initStatus.
                BleService.actionDisconnect(context);

                handler.sendEmptyMessage(5);

            }else if (newState == BleState.STATE_DISENABLED) {

                // Bluetooth turning off goes through initStatus like a disconnect; STATE_ENABLED
                // deliberately changes nothing.
                handler.sendEmptyMessage(7);

            }else if (newState == BleState.STATE_ENABLED) {

            }

        }
    };

    /**
     * Turns raw SDK strings into handler messages for heart rate and battery, and stores the
     * hardware version directly.
     */
    BleDataReceiveListener bleDataReceiveListener = new BleDataReceiveListener() {
        @Override
        public void onDataReceived(int dev_type, int data_type, String address, String value) {

            switch (data_type){

                //----心率--
                case 1:

                    // isDigitsOnly rejects values such as "-1" or "72.5", so only plain
                    // non-negative integers are posted.
                    if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {

                        int heartRate = Integer.valueOf(value);

                        // The int is boxed into msg.obj, and handler case 8 unpacks it.
                        handler.obtainMessage(8,heartRate).sendToTarget();

                    }

                    break;

                //----电量--
                case 7:

                    if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {

                        int batteryLevel = Integer.valueOf(value);

                        handler.obtainMessage(9,batteryLevel).sendToTarget();

                    }

                    break;

                //----硬件版本--
                case 6:

                    String[] keys = new String[]{"device_version"};
                    Object[] new_values = new Object[]{value};
                    // Saved under the device_version key of the record matching this address.
                    DevInfo.update(address,keys,new_values);

                    String name = BleHelper.getInstance().getName(address);

                    // Skips names that are empty or the literal text "null" before checking for
                    // "LD Smart".
                    if(!TextUtils.isEmpty(name) && !"null".equalsIgnoreCase(name) && name.contains("LD Smart")){

                        // Sends the address with the DFU check request, then a separate broadcast
                        // asking listeners to refresh device info.
                        BroadcastUtil.sendBroadcast("LD_PBZN_checkDfuUpdate",address);

                        BroadcastUtil.sendBroadcast("LD_PBZN_updateBleInfo");

                    }

                    break;

            }

        }

    };

}
