/*
 * Searches for nearby Bluetooth LE devices of one kind, lists them, and then binds or connects the
 * one the user taps. The screen moves between searching, result list, not-found, binding and
 * heart-rate states by showing and hiding views. The search and state listeners registered with
 * BleCallBackContrl filter their events and post Message codes to a main-looper handler, which
 * makes the matching UI change. For devType 1, a tap sends a binding request to the server and
 * connects only after it returns result 1. For other types, the tap records the device locally and
 * connects at once; the local record is written when the connection reports connected.
 */
package com.smart.dev;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.BleHelper;
import com.sdk.ble.BleSearchListener;
import com.sdk.ble.BleState;
import com.sdk.ble.BleStateListener;
import com.sdk.ble.u.BleActionControl;
import com.sdk.ble.u.BleCallBackContrl;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleScanRecordParser;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.util.SpannableUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DevSearchActivity extends BaseAppCompactActivitiy {

    /**
     * The two pulse rings drawn behind the search image; startAnim shows them and both stop paths
     * hide them.
     */
    private CustomFontTextView anim1TextView = null;
    private CustomFontTextView anim2TextView = null;

    /**
     * Kept in fields so stopAnim, checkSearchResult and onDestroy can cancel the infinite
     * animations; each sets the field back to null after cancelling.
     */
    private ObjectAnimator animator1 = null;
    private ObjectAnimator animator2 = null;

    private CustomFontTextView centerTextView = null;
    private CustomFontTextView devNotFoundTextView = null;
    private CustomFontTextView devNotFoundTipTextView = null;
    private CustomFontTextView reSearchTextView = null;
    private LinearLayout purchaseLayout = null;

    private CustomFontTextView startTextView = null;
    private CustomFontTextView bindTextView = null;
    private LinearLayout hrLayout = null;

    private CustomFontTextView searchingTextView = null;
    private CustomFontTextView hrTextView = null;

    private LinearLayout searchResultLayout = null;
    private ListView listView = null;

    /**
     * Devices shown by the adapter. It is locked by the search callback while checking for
     * duplicates and by onDevSearched while adding.
     */
    private ArrayList<BluetoothDevice> list = new ArrayList<>();
    private SearchDevAdapter adapter = null;

    private RelativeLayout bgLayout = null;

    private CustomFontTextView hrCheckingTextView = null;

    private LinearLayout devInfoLayout = null;
    private CustomFontTextView devNameTextView = null;
    private CustomFontTextView batteryLevelTextView = null;

    private CustomFontTextView bindingDevNameTextView = null;
    private CustomFontTextView bindingStatusTextView = null;

    /**
     * Addresses that DevInfo already reports as bound. Scan results from these addresses are
     * dropped, so a bound device is never offered again.
     */
    private List<String> mac_list = new ArrayList<>();

    private int devType = 1;//1是手环 2是心率带 3是鞋子

    /**
     * The BLE listeners are registered before onSearch starts scanning, so results that arrive
     * right after the scan starts have a listener to receive them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_search_activity_view);
        initActivitys();
        registerBleListener();
        onSearch();

    }

    /**
     * If the launching intent has no devType extra, 2 is used, so the screen behaves as the
     * non-bracelet case: it lists names without "LD Smart" and connects directly on a tap.
     */
    @Override
    protected void getIntentData() {
        devType = getIntent().getIntExtra("devType", 2);
    }

    @Override
    protected void initViews() {
        anim1TextView = (CustomFontTextView) findViewById(R.id.anim1_textview);
        anim2TextView = (CustomFontTextView) findViewById(R.id.anim2_textview);
        centerTextView = (CustomFontTextView) findViewById(R.id.center_textview);

        devNotFoundTextView = (CustomFontTextView) findViewById(R.id.dev_notfound_textview);
        devNotFoundTipTextView = (CustomFontTextView) findViewById(R.id.dev_notfound_tip_textview);
        reSearchTextView = (CustomFontTextView) findViewById(R.id.re_search_textview);
        startTextView = (CustomFontTextView) findViewById(R.id.start_textview);
        bindTextView = (CustomFontTextView) findViewById(R.id.bind_textview);
        purchaseLayout = (LinearLayout) findViewById(com.welreza.lvdong.R.id.purchase_layout);

        hrLayout = (LinearLayout) findViewById(R.id.hr_layout);

        searchingTextView = (CustomFontTextView) findViewById(R.id.seach_ing_textview);
        hrTextView = (CustomFontTextView) findViewById(R.id.hr_textview);

        searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        listView = (ListView) findViewById(R.id.lsitview);

        // The adapter is given the same list instance that onDevSearched appends to, so
        // notifyDataSetChanged is enough to show new devices.
        adapter = new SearchDevAdapter(context, list);
        adapter.setDev_type(devType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clamps the tapped position into the list range so list.get cannot throw. For
                // example, with size 3 a position of 5 becomes 2. An empty list ignores the tap.
                int size = list.size();
                if(size == 0){
                    return;
                }
                if(position >= size){
                    position = size-1;
                }
                if(position < 0){
                    position = 0;
                }
                BluetoothDevice dev = list.get(position);
                // Type 1 goes through the server binding in startBinding. Other types only record
                // name, address and serial, then connect; progress comes back as state messages 8
                // and then 6.
                if (1 == devType) {
                    startBinding(dev);
                } else {
                   otherBinding(dev);
                    //连接
                    BleActionControl.getInstance().startConnect(context,0,dev.getAddress());
                }
            }
        });

        bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);

        // Background by type: 1 gets the bracelet image, 3 gets its own image, and any other
        // value, including 2, gets the generic device image.
        bgLayout.setBackgroundResource(1 == devType ? R.drawable.def_circl_bra_icon : (3 == devType ? R.drawable.sikaiqi_icon_3 : R.drawable.device_info_other));

        hrCheckingTextView = (CustomFontTextView) findViewById(R.id.checking_hr_textview);

        devInfoLayout = (LinearLayout) findViewById(R.id.dev_info_layout);
        devNameTextView = (CustomFontTextView) findViewById(R.id.name_textview);
        batteryLevelTextView = (CustomFontTextView) findViewById(R.id.battery_level_textview);

        bindingDevNameTextView = (CustomFontTextView) findViewById(R.id.binding_dev_name_textview);
        bindingStatusTextView = (CustomFontTextView) findViewById(R.id.binding_status_textview);

        // A one-time copy taken when the views are set up; the list is not refreshed while the
        // screen is open.
        mac_list.addAll(DevInfo.getBoundedDevAddress());
    }

    @Override
    protected void initListener() {

        // Every id shares one listener. Its switch handles the close button, which goes back, and
        // re-search, which restarts the whole search state.
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(R.id.close_imageview);
        idList.add(R.id.start_textview);
        idList.add(R.id.bind_textview);
        idList.add(R.id.re_search_textview);
        idList.add(com.welreza.lvdong.R.id.purchase_layout);
        for (Integer id : idList) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Puts the screen into the searching state. It hides every result, binding and not-found view
     * and restores the type background that onHrChg may have replaced. It then starts the pulse,
     * schedules the 10-second check and starts the BLE scan.
     */
    private void onSearch() {
        //初状态下隐藏所有

        centerTextView.setVisibility(View.GONE);
        hrCheckingTextView.setVisibility(View.GONE);
        hrLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        devInfoLayout.setVisibility(View.GONE);

        devNotFoundTextView.setVisibility(View.GONE);
        devNotFoundTipTextView.setVisibility(View.GONE);
        startTextView.setVisibility(View.GONE);
        reSearchTextView.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.GONE);
        bindTextView.setVisibility(View.GONE);
        bindingDevNameTextView.setVisibility(View.GONE);
        bindingStatusTextView.setVisibility(View.GONE);

        bgLayout.setBackgroundResource((1 == devType) ? R.drawable.def_circl_bra_icon : (3 == devType ? R.drawable.sikaiqi_icon_3 : R.drawable.device_info_other));
        searchingTextView.setVisibility(View.VISIBLE);

        startAnim();

        searchDev();
    }

    /**
     * Scanning runs until onDestroy calls stopSearch. The 10-second timeout only changes the UI
     * and does not stop the scan.
     */
    private void searchDev() {
        BleActionControl.getInstance().startSearch(context);
    }

    /**
     * The same listener instances must be passed to the matching remove calls in
     * unRegisterBleListener, which is why they are held in fields.
     */
    private void registerBleListener() {
        BleCallBackContrl.getInstance().addSearchListener(bleSearchListener);
        BleCallBackContrl.getInstance().addStateListener(bleStateListener);
    }

    private void unRegisterBleListener() {
        BleCallBackContrl.getInstance().removeSearchListener(bleSearchListener);
        BleCallBackContrl.getInstance().removeStateListener(bleStateListener);
    }

    /**
     * Message 3 arrives 10 000 ms later and runs checkSearchResult on the main thread.
     */
    private void startAnim() {
        anim1TextView.setVisibility(View.VISIBLE);
        anim2TextView.setVisibility(View.VISIBLE);
        propertyValuesHolder(anim1TextView, anim2TextView);
        handler.sendEmptyMessageDelayed(3,10*1000);
    }

    /**
     * Keyframes are spread evenly over the 3500 ms duration. Scale has five values, so each of its
     * four steps lasts 875 ms (1 to 2 ends at 875 ms, then 2.5 at 1750, 3 at 2625 and 4 at 3500).
     * Alpha has three values, so it reaches 0.3 at 1750 ms and 0.1 at the end.
     */
    private void propertyValuesHolder(View view1, View view2) {
        //透明度动画
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f, 0.1f);
        //X轴放大动画
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 2.5f, 3f, 4f);
        //Y轴放大动画
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 2.5f, 3f, 4f);

        animator1 = ObjectAnimator.ofPropertyValuesHolder(view1, pvhX, pvhY, pvhZ).setDuration(3500);
        animator1.setRepeatMode(ValueAnimator.RESTART);
        animator1.setRepeatCount(Animation.INFINITE);
        animator1.start();

        animator2 = ObjectAnimator.ofPropertyValuesHolder(view2, pvhX, pvhY, pvhZ).setDuration(3500);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animator2.setRepeatCount(Animation.INFINITE);
        // The second ring starts 1600 ms after the first, so the two expanding rings stay offset
        // by about half a cycle and look like alternating ripples.
        animator2.setStartDelay(1600);
        animator2.start();
    }

    /**
     * Always stops and hides the rings. It then falls back to the not-found state only if nothing
     * was found.
     */
    private void stopAnim() {
        if(animator1 != null) {
            animator1.cancel();
            animator1 = null;
        }
        if(animator2 != null) {
            animator2.cancel();
            animator2 = null;
        }

        anim1TextView.setVisibility(View.GONE);
        anim2TextView.setVisibility(View.GONE);

        if (list.isEmpty()) {
            onDevNotFound();
        }
    }

    /**
     * Runs on the 10-second timeout and acts only when the list is still empty. If a device was
     * found, the rings keep pulsing while the list is shown.
     */
    private void checkSearchResult(){
        if (list.isEmpty()) {
            onDevNotFound();
            if (animator1 != null) {
                animator1.cancel();
                animator1 = null;
            }
            if (animator2 != null) {
                animator2.cancel();
                animator2 = null;
            }
            anim1TextView.setVisibility(View.GONE);
            anim2TextView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread through message 1 and switches to the result list.
     */
    private void onDevSearched(BluetoothDevice device) {
        //发现了设备

        centerTextView.setVisibility(View.GONE);
        hrCheckingTextView.setVisibility(View.GONE);
        hrLayout.setVisibility(View.GONE);
        devInfoLayout.setVisibility(View.GONE);

        devNotFoundTextView.setVisibility(View.GONE);
        devNotFoundTipTextView.setVisibility(View.GONE);
        startTextView.setVisibility(View.GONE);
        reSearchTextView.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.GONE);

        searchResultLayout.setVisibility(View.VISIBLE);

        // The duplicate check is repeated here because the callback's check and this add happen at
        // different times. Two posts for the same device can both pass the first check.
        // BluetoothDevice equality compares addresses.
        synchronized (list) {
            if (list.contains(device)) {
                return;
            }
            list.add(device);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Updates the connected device's name and battery text without changing which panels are
     * visible.
     */
    private void onBatteryLevelChg(String devName, int batteryLevel) {

        devNameTextView.setText(devName);
        // The resource string is a MessageFormat pattern, and batteryLevel fills its {0}
        // placeholder.
        String batteryFormatString = MessageFormat.format(getString(R.string.string_1224), batteryLevel);
        batteryLevelTextView.setText(batteryFormatString);

    }

    /**
     * Switches to the live heart-rate state with the bind button visible. For example, a value of
     * "72" from the data listener arrives as 72 and is shown as "72". This replaces the
     * background, which onSearch and onDevNotFound set back.
     */
    private void onHrChg(String devName, int hr) {

        devNotFoundTextView.setVisibility(View.GONE);
        searchingTextView.setVisibility(View.GONE);
        devNotFoundTipTextView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        startTextView.setVisibility(View.GONE);
        reSearchTextView.setVisibility(View.GONE);
        purchaseLayout.setVisibility(View.GONE);
        hrCheckingTextView.setVisibility(View.GONE);

        centerTextView.setVisibility(View.VISIBLE);
        centerTextView.setText(R.string.string_1221);
        devInfoLayout.setVisibility(View.VISIBLE);
        hrLayout.setVisibility(View.VISIBLE);
        hrTextView.setText(hr + "");
        bgLayout.setBackgroundResource(R.drawable.hr_check_demo_icon);

        devNameTextView.setText(devName);

        bindTextView.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the not-found panel: the highlighted tip, re-search and purchase. The search, result,
     * heart-rate and binding-button views are hidden.
     */
    private void onDevNotFound() {

        centerTextView.setVisibility(View.GONE);
        hrCheckingTextView.setVisibility(View.GONE);
        hrLayout.setVisibility(View.GONE);
        searchingTextView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        devInfoLayout.setVisibility(View.GONE);
        startTextView.setVisibility(View.GONE);
        bindTextView.setVisibility(View.GONE);


        // The plain not-found title stays hidden; the tip view shows the message instead.
        devNotFoundTextView.setVisibility(View.GONE);
        devNotFoundTipTextView.setVisibility(View.VISIBLE);
        reSearchTextView.setVisibility(View.VISIBLE);
        purchaseLayout.setVisibility(View.VISIBLE);
        if(1 == devType){
            // The spannable-text string is colored c5 inside the tip. Type 1 uses the bracelet tip
            // text, and every other type uses the generic tip text.
            SpannableStringBuilder buider = SpannableUtil.getInstance()
                    .getSpannableString(getResources().getString(R.string.device_not_found_tip)
                            , getResources().getString(R.string.device_not_found_tip_spannable)
                            , getResources().getColor(R.color.c5));

            devNotFoundTipTextView.setText(buider);
        }else{
            SpannableStringBuilder buider = SpannableUtil.getInstance()
                    .getSpannableString(getResources().getString(R.string.device_not_found_tip_others)
                            , getResources().getString(R.string.device_not_found_tip_spannable)
                            , getResources().getColor(R.color.c5));

            devNotFoundTipTextView.setText(buider);
        }
        bgLayout.setBackgroundResource((1 == devType) ? R.drawable.def_circl_bra_icon : (3 == devType ? R.drawable.sikaiqi_icon_3 : R.drawable.device_info_other));
    }

    View.OnClickListener listener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.close_imageview:
                    onBackPressed();
                    break;
                case R.id.re_search_textview:
                    onSearch();
                    break;
            }
        }
    };

    /**
     * Uses the main looper, so every view change triggered by BLE or network callbacks runs on the
     * UI thread. Codes: 0 stop pulse, 1 device found, 2 bind reply, NET_ERROR network failure, 3
     * search timeout, 4 battery, 5 heart rate, 6 connected, 7 disconnected, 8 connecting.
     */
    Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    stopAnim();
                    break;
                case 1:
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    onDevSearched(device);
                    break;
                case 2:
                    String devicesBindingResult = String.valueOf(msg.obj);
                    ILog.e("--devicesBindingResult--:: "+ devicesBindingResult);
                    parseDevicesBindingResult(devicesBindingResult);
                    break;
                // NET_ERROR must differ from the numeric codes 0 to 8, because duplicate case
                // labels do not compile.
                case BaseHttpImp.NET_ERROR:
                    bindWithNetError();
                    break;
                case 3:
                    checkSearchResult();
                    break;
                case 4:
                    // The data listener only posts non-empty, digits-only strings, so
                    // Integer.valueOf gets plain digits.
                    int batteryLevel = Integer.valueOf(String.valueOf(msg.obj));
                    onBatteryLevelChg(devName,batteryLevel);
                    break;
                case 5:
                    int heartRate = Integer.valueOf(String.valueOf(msg.obj));
                    onHrChg(devName,heartRate);
                    break;
                case 6:
                    String address = String.valueOf(msg.obj);
                    // The device name is looked up again from the posted address, so the status
                    // shows the device from this message rather than the shared devName field.
                    onDevConnected(BleHelper.getInstance().getName(address));
                    break;
                case 7:
                    address = String.valueOf(msg.obj);
                    onDevDisconnected(BleHelper.getInstance().getName(address));
                    break;
                case 8:
                    address = String.valueOf(msg.obj);
                    onStartConnectting(BleHelper.getInstance().getName(address));
                    break;
            }
        }
    };

    /**
     * The latest raw scan record for each address. startBinding and otherBinding parse the serial
     * number from it later. A newer record for the same address replaces the older one.
     */
    private HashMap<String,byte[]> map = new HashMap<>();

    //ble
    BleSearchListener bleSearchListener = new BleSearchListener() {
        // Filters in order: already listed, blank name, blank address, already bound. Only then
        // does it store the scan record and apply the name rule for the current devType.
        @Override
        public void onSearchResult(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {

            synchronized (list) {
                if (list.contains(bluetoothDevice)) {
                    return;
                }
            }
            String name = bluetoothDevice.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }

            String address = bluetoothDevice.getAddress();
            if (TextUtils.isEmpty(address)) {
                return;
            }

            if (mac_list.contains(address)) {
                return;
            }

            try {
                // Stored before the name filter, so devices that are then rejected by name also
                // keep a record here.
                map.put(bluetoothDevice.getAddress(), bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Name rule: type 1 needs "LD Smart", type 3 needs "SHOES", and any other type needs a
            // name without "LD Smart". For example, "LD Smart 01" is listed for type 1 but not for
            // type 2.
            if (1 == devType) {
                if (name.contains("LD Smart")) {
                    handler.obtainMessage(1, bluetoothDevice).sendToTarget();
                }
            } else if (3 == devType) {
                if (name.contains("SHOES")) {
                    handler.obtainMessage(1, bluetoothDevice).sendToTarget();
                }
            } else {
                if (!name.contains("LD Smart")) {
                    handler.obtainMessage(1, bluetoothDevice).sendToTarget();
                }
            }
        }
    };

    /**
     * Written by the state listener and read by handler cases 4 and 5. Battery and heart-rate
     * updates show the name of the device whose state changed last.
     */
    String devName = null;

    /**
     * Only the connected, connecting and disconnected states post messages; any other BleState
     * just updates devName.
     */
    BleStateListener bleStateListener  = new BleStateListener() {
        @Override
        public void onStateChange(BleState bleState, String address) {
            devName =  BleHelper.getInstance().getName(address);
            if (bleState == BleState.STATE_CONNECTED) {
                handler.obtainMessage(6,address).sendToTarget();
            } else if (bleState == BleState.STATE_CONNECTING) {
                handler.obtainMessage(8,address).sendToTarget();
            } else if (bleState == BleState.STATE_DISCONNECTED) {
                handler.obtainMessage(7,address).sendToTarget();
            }
        }
    };

    /**
     * Data type 1 becomes heart-rate message 5, and type 7 becomes battery message 4. The isEmpty
     * check is needed because TextUtils.isDigitsOnly returns true for an empty string, which
     * Integer.valueOf would reject.
     */
    BleDataReceiveListener bleDataReceiveListener = new BleDataReceiveListener() {
        @Override
        public void onDataReceived(int dev_type, int data_type, String address, String value) {
            switch (data_type){
                case 1:
                    if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                        handler.obtainMessage(5, value).sendToTarget();
                    }
                    break;
                case 7:
                    if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                        handler.obtainMessage(4, value).sendToTarget();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the picked device with the binding status as soon as the request is sent, before the
     * server replies.
     */
    private void onBinding(String dev_name) {
        searchingTextView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);

        bindingDevNameTextView.setVisibility(View.VISIBLE);
        bindingStatusTextView.setVisibility(View.VISIBLE);

        bindingDevNameTextView.setText(dev_name);
        bindingStatusTextView.setText(R.string.string_1223);
    }

    /**
     * Only changes the status text; the success path in parseDevicesBindingResult finishes the
     * screen right after.
     */
    private void onBindingSuccess() {

        searchingTextView.setVisibility(View.GONE);
        bindingStatusTextView.setText(R.string.bind_success);

    }


    /**
     * Uses the same views as onBinding but a different status string, and is driven by the
     * connecting state.
     */
    private void onStartConnectting(String dev_name){
        searchingTextView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);

        bindingDevNameTextView.setVisibility(View.VISIBLE);
        bindingStatusTextView.setVisibility(View.VISIBLE);

        bindingDevNameTextView.setText(dev_name);
        bindingStatusTextView.setText(R.string.string_1222);
    }

    /**
     * A connection ends the screen. Only non-bracelet types write the local record here, with
     * state 2. Type 1 already wrote state 1 when the server confirmed the binding.
     */
    private void onDevConnected(String devName) {

        bindingDevNameTextView.setText(devName);
        bindingStatusTextView.setText(R.string.string_1221);

        if(1 != devType){
            dev_state = 2;
            updateDb();
        }

        ActivityStack.getInstance().clear(8);
        finish();
    }

    /**
     * Only the status text changes; the screen stays open so the user can pick again.
     */
    private void onDevDisconnected(String devName) {
        bindingDevNameTextView.setText(devName);
        bindingStatusTextView.setText(R.string.string_1220);
    }

    /**
     * Returns from the binding state to the result list. The list and adapter are untouched, so
     * the user can pick another device.
     */
    private void dontBindingTheCrrentDev(){

        bindingDevNameTextView.setVisibility(View.GONE);
        bindingStatusTextView.setVisibility(View.GONE);

        searchingTextView.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Details of the device being bound, set by startBinding or otherBinding and read later by
     * updateDb.
     */
    private String binding_name = null;
    private String binding_addrres = null;
    private String binding_sn = null;
    /**
     * 1 after a server-confirmed binding, 2 after a direct connection without one.
     */
    int dev_state = 1;

    /**
     * The request includes a null device_sn when no scan record is stored or parsing throws.
     */
    private void startBinding(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        String address = device.getAddress();
        binding_addrres = address;
        binding_name = device.getName();
        String sn = null;
        if (map.containsKey(address)) {
            try {
                byte[] data = map.get(address);
                BleScanRecordParser.ScanRecordResult recordResult = BleScanRecordParser.getInstance().parseRecord(data);
                sn = recordResult.getSn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding_sn = sn;
        HashMap<String,String> params = new HashMap<>();
        params.put("uid", PrefUtil.getUid());
        params.put("device_sn",binding_sn);
        params.put("device_mac",binding_addrres);
        params.put("alias",binding_name);
        params.put("type",devType+"");

        // The reply is delivered to handler with what 2 and handled by parseDevicesBindingResult.
        // A network failure arrives as NET_ERROR.
        NetHelper2.getInstance().sendRequest(context, params, handler, 2,
                new String[]{"http://api2.devices.example/index.php/device/devices/binding"});

        onBinding(device.getName());
    }

    /**
     * Collects the same name, address and serial as startBinding but sends no request; the caller
     * connects right after.
     */
    private void otherBinding(BluetoothDevice device) {
        if(device == null){
            return;
        }
        String address = device.getAddress();
        binding_addrres = address;
        binding_name = device.getName();
        String sn = null;
        if (map.containsKey(address)) {
            try {
                byte[] data = map.get(address);
                BleScanRecordParser.ScanRecordResult recordResult = BleScanRecordParser.getInstance().parseRecord(data);
                sn = recordResult.getSn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding_sn = sn;
    }

    /**
     * Keys and values match by position, so a new column must be added at the same index in both
     * arrays. The row is selected by the bound address.
     */
    private void updateDb(){
        String[] keys = {"uid", "device_sn", "device_mac","alias","state"};
        Object[] new_values = {PrefUtil.getUid(), binding_sn, binding_addrres, binding_name,dev_state};
        DevInfo.update(binding_addrres,keys,new_values);
    }

    /**
     * For example, {"responseCode":200,"result":1} takes the success path. Result 2 means another
     * account holds the device. A response code other than 200, unparsable text or a missing key
     * shows the failed-request toast.
     */
    private void parseDevicesBindingResult(String devicesBindingResult) {

        try {
            JSONObject jsonObject = new JSONObject(devicesBindingResult);
            int resposeCode = jsonObject.getInt("responseCode");
            if(200 == resposeCode){
                int result = jsonObject.getInt("result");
                switch (result){
                    case 2:
                        devBeBindingByOther();
                        break;
                    // Writes state 1, connects, and then leaves, so the connection does not depend
                    // on this screen staying open.
                    case 1:
                        //绑定成功
                        onBindingSuccess();
                        dev_state = 1;
                        updateDb();
                        //马上连接
                        if(binding_addrres != null) {
                            BleActionControl.getInstance().startConnect(context, 0, binding_addrres);
                        }
                        ToastHelper.makeText(context,R.string.bind_success);

                        ActivityStack.getInstance().clear(8);
                        finish();
                        break;
                    // A result of -50 only sends the token-expired broadcast, with no toast, and
                    // the screen stays as it is.
                    case -50:
                        BroadcastUtil.sendBroadcast("LD_PBZN_tokenExpired");
                        break;
                    default:
                        ToastHelper.makeText(context,R.string.failed_request);
                        break;
                }
            }else{
                ToastHelper.makeText(context,R.string.failed_request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context,R.string.failed_request);
        }

    }

    /**
     * The left button only closes. The right button opens the network settings tip.
     */
    private void bindWithNetError() {
        CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setTitleText(getString(R.string.bind_failed));
        dialog.setContent(getString(R.string.string_1217));
        dialog.setLeftBtnText(getString(R.string.string_1218));
        dialog.setRightBtnText(getString(R.string.setting));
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
                onNetErrorSet();
            }
        });
    }

    private void onNetErrorSet(){
        ErrorNetSetTipDialog dialog = new ErrorNetSetTipDialog(context);
        dialog.show();
    }

    /**
     * Touching outside does not close it, so the user has to choose between returning to the list
     * and calling the number in string_139.
     */
    private void devBeBindingByOther() {
        CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(getString(R.string.string_142));
        dialog.setContent(getString(R.string.string_141));
        dialog.setLeftBtnText(getString(R.string.string_1218));
        dialog.setRightBtnText(getString(R.string.string_1219));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dontBindingTheCrrentDev();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialPhone(context,getString(R.string.string_139));
            }
        });
    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE. FLAG_ACTIVITY_NEW_TASK lets any
     * passed Context start it.
     */
    public void dialPhone(Context context, String tel) {
        int permisson = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        // When permission is missing, it requests it with code 100, and onRequestPermissionsResult
        // calls this method again once it is granted.
        if(permisson != PackageManager.PERMISSION_GRANTED){
            //请求电话权限
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE}, 100);
        }else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A denial simply ends the flow, with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode){
            case 100:
                // an interrupted request delivers empty results
                if (grantResults.length == 0) {
                    break;
                }
                int permisson= grantResults[0];
                if(permisson == PackageManager.PERMISSION_GRANTED){
                    dialPhone(context,getString(R.string.string_139));
                }
                break;
        }
    }

    /**
     * Removes the listeners and stops the scan so callbacks stop posting to this screen's handler.
     */
    @Override
    protected void onDestroy() {
        unRegisterBleListener();
        BleActionControl.getInstance().stopSearch();
        if(animator1 != null) {
            animator1.cancel();
            animator1 = null;
        }
        if(animator2 != null) {
            animator2.cancel();
            animator2 = null;
        }
        // Drops the pending 10-second check so checkSearchResult does not run after the screen is
        // destroyed.
        handler.removeMessages(3);
        super.onDestroy();
    }
}
