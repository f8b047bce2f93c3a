/*
 * Shows one bound device's stored details, looked up by the MAC passed in the intent, and offers a
 * firmware check and unbinding. Work that leaves the screen, meaning the server unbind call and
 * the firmware update query, reports back through one main-looper Handler by message code: 0
 * unbind reply, 1 unbind failure, 2 close, 3 update reply. Broadcasts from other components reload
 * the data, clear the new-firmware flag or show the version after a firmware update. Only devices
 * of type 1 are checked for updates or unbound on the server; others are only removed locally.
 */
package com.smart.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.u.BleActionControl;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.BroadcastUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 功能：设备基本信息
 */
public class DevInfoActivity extends BaseActivitiy
{
    private ImageView dev_imageView = null;

    private CustomFontTextView devNameTextView = null;

    private CustomFontTextView device_sn_TextView = null;

    private CustomFontTextView versionTextView = null;

    private ImageView newFlagImageView = null;

    private String mac = null;

    private String deviceName = null;

    private String dev_sn = null;

    private String dev_version = null;

    private int devType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate because this class's init methods look views up
        // with findViewById and need it in place.
        setContentView(R.layout.device_inof_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData()
    {
        // May be null if the starter passed no extra; every later lookup, comparison and broadcast
        // uses this value as the device key.
        mac = getIntent().getStringExtra("mac");
    }

    @Override
    protected void initTitle()
    {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText(R.string.string_1230);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
        {
            @Override
            public void onLeftBtnClick()
            {
                finish();
            }
        });
    }

    @Override
    protected void initViews()
    {
        dev_imageView = (ImageView) findViewById(R.id.imageview);
        devNameTextView = (CustomFontTextView) findViewById(R.id.dev_name_textview);
        device_sn_TextView = (CustomFontTextView) findViewById(R.id.sn_textview);
        versionTextView = (CustomFontTextView) findViewById(R.id.firwall_version_textview);
        newFlagImageView = (ImageView) findViewById(R.id.new_flag_imageview);
        initData();
    }

    private void initData()
    {
        // Nothing is filled in when no stored record matches mac.
        DevInfo devInfo = DevInfo.getDevInfo(mac);
        if (devInfo != null)
        {
            deviceName = devInfo.getAlias();
            dev_sn = devInfo.getDevice_sn();
            dev_version = devInfo.getDevice_version();
            devType = devInfo.getType();
            // Aliases containing this text get the def_circl_bra_icon image and keep the detail
            // section; any other device gets the generic image with the details hidden.
            if (!TextUtils.isEmpty(deviceName) && deviceName.contains("LD Smart")) dev_imageView.setImageResource(R.drawable.def_circl_bra_icon);
            else
            {
                dev_imageView.setImageResource(R.drawable.device_info_other);
                findViewById(R.id.detail_layout).setVisibility(View.INVISIBLE);
            }
            devNameTextView.setText(deviceName);
            // An empty version shows the string_1231 placeholder instead of a blank field.
            versionTextView.setText(TextUtils.isEmpty(dev_version) ? getString(R.string.string_1231) : dev_version);
            device_sn_TextView.setText(dev_sn);
            // Only type 1 devices ask the server for newer firmware.
            if (1 == devType) checkUpdate();
        }
    }

    @Override
    protected void initListener()
    {
        ArrayList<Integer> viewIdList = new ArrayList<Integer>();
        viewIdList.add(R.id.firwall_version_layout);
        viewIdList.add(R.id.unbind_textview);
        for (Integer viewId : viewIdList)
        {
            findViewById(viewId).setOnClickListener(listener);
        }
    }

    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.firwall_version_layout:
                    // The firmware check needs internet; without it a toast is shown and no
                    // broadcast goes out.
                    if (!NetworkUtils.isConnectInternet(context))
                    {
                        ToastHelper.makeText(context, R.string.net_error);
                        return;
                    }
                    // The check is done by whatever receives this broadcast, keyed by mac; this
                    // screen only listens for LD_PBZN_latestFirwallVersion and LD_PBZN_dfuSuccess
                    // afterwards.
                    BroadcastUtil.sendBroadcast("LD_PBZN_checkDfuUpdate", mac);
                    break;

                case R.id.unbind_textview:
                    unBoundDevice();
                    break;
            }
        }
    };

    /**
     * 解除绑定
     */
    private void unBoundDevice()
    {
        // The left button confirms the unbind; the right one only closes the dialog.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setContent(getString(R.string.string_1233));
        dialog.setLeftBtnText(getString(R.string.string_1234));
        dialog.setRightBtnText(getString(R.string.string_1235));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                unBinidDev();
                dialog.dismiss();
            }
        });

        dialog.setRightBtnOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * 解除绑定
     */
    private void unBinidDev()
    {
        // Devices other than type 1 are only removed locally, with no server call.
        if (1 != devType)
        {
            unBindSuccess();
            return;
        }

        IwyProgress.getInstance().showProgress(context, R.string.string_1236);
        // The callback may run off the main thread, so results are posted to handler: what 0
        // carries the reply text and what 1 reports failure.
        DevNetHelper.getInstance().unBinding(dev_sn, new DevNetHelper.DevNetRequsetListner()
        {
            @Override
            public void onResult(String result)
            {
                handler.obtainMessage(0, result).sendToTarget();
            }

            @Override
            public void onFailed()
            {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 解析解绑结果
     */
    private void parseUnBindResult(String unBindResult)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(unBindResult);
            int responseCode = jsonObject.getInt("responseCode");
            // A non-200 responseCode, an unknown result or unparseable text all end in the failure
            // toast through what 1.
            if (200 == responseCode)
            {
                int result = jsonObject.getInt("result");
                switch (result)
                {
                    // -50 broadcasts token expiry instead of showing the failure toast; the
                    // progress dialog was already dismissed in the handler.
                    case -50:
                        BroadcastUtil.sendBroadcast("LD_PBZN_tokenExpired");
                        break;
                    // Both 1 and 2 count as unbound.
                    case 1:
                    case 2:
                        unBindSuccess();
                        break;

                    default:
                        handler.sendEmptyMessage(1);
                        break;
                }
            }
            else handler.sendEmptyMessage(1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 解绑定成功
     */
    private void unBindSuccess()
    {
        // The order is toast, delete the stored record, BLE disconnect, broadcast, and then the
        // screen closes 500 ms later through what 2.
        ToastHelper.makeText(context, R.string.string_1237);
        /** 删除本地数据 */
        DevInfo.delete(mac);
        BleActionControl.getInstance().disconnect(mac);
        /** 发送解绑广播*/
        BroadcastUtil.sendBroadcast("LD_PBZN_unboundBleDevice");
        handler.sendEmptyMessageDelayed(2, 500);
    }

    private void checkUpdate()
    {
        // count limits the request to one per screen instance, even though initData runs again on
        // LD_PBZN_updateBleInfo. It is only raised when a version exists, so a later reload that
        // brings a version can still send it.
        if (!TextUtils.isEmpty(dev_version) && 0 >= count)
        {
            count++;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", PrefUtil.getUid());
            params.put("device_version", dev_version);
            params.put("device_sn", dev_sn);
            // The reply arrives in handler as what 3.
            NetHelper2.getInstance().sendRequest(context, params, handler, 3, Constant.BLE_DFU_FILE_UPDATE_URLS);
        }
    }

    /**
     * 解析升级固件
     */
    private void parseUpdateResult(String updateResult)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(updateResult);
            int resposeCode = jsonObject.getInt("responseCode");
            // Only responseCode 200 with result 1 shows the new-firmware flag and keeps the
            // version for onDfuSuccess; anything else, parse errors included, leaves the screen
            // unchanged.
            if (200 == resposeCode)
            {
                int result = jsonObject.getInt("result");
                switch (result)
                {
                    case 1:
                        newFlagImageView.setVisibility(View.VISIBLE);
                        if (!jsonObject.isNull("version")) version = jsonObject.getString("version");
                        break;

                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * dfu升级成功
     */
    private void onDfuSuccess()
    {
        // Without a version from the update check this does nothing, and the displayed version
        // stays as it was.
        if (!TextUtils.isEmpty(version))
        {
            StringBuilder builder = new StringBuilder();
            if (version.contains("."))
            {
                // Each dot-separated part is padded to two digits and the parts are joined: 1.2.10
                // gives 01, 02 and 10 and shows 010210. Parts longer than one digit are kept
                // whole.
                String[] data = version.split("\\.");
                for (String single_data : data)
                {
                    if (1 == single_data.length()) single_data = "0" + single_data;
                    builder.append(single_data);
                }
            }
            else builder.append(version);
            String new_dev_version = builder.toString();
            versionTextView.setText(TextUtils.isEmpty(new_dev_version) ? getString(R.string.string_1231) : new_dev_version);
        }
    }

    /**
     * Bound to the main looper so every case can touch views and dialogs; BaseHttpImp.NET_ERROR
     * must differ from 0 to 3, since Java rejects duplicate case labels.
     */
    Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case BaseHttpImp.NET_ERROR:
                    IwyProgress.getInstance().dismissProgress();
                    ToastHelper.makeText(context, getResources().getString(R.string.net_error));
                    break;

                case 0:
                    IwyProgress.getInstance().dismissProgress();
                    String unBindResult = String.valueOf(msg.obj);
                    parseUnBindResult(unBindResult);
                    break;

                case 1:
                    IwyProgress.getInstance().dismissProgress();
                    ToastHelper.makeText(context, R.string.string_1232);
                    break;

                case 2:
                    finish();
                    break;

                // No progress dialog is shown for the update check, so this case does not dismiss
                // one.
                case 3:
                    String updateResult = String.valueOf(msg.obj);
                    ILog.e("--updateResult--: " + updateResult);
                    parseUpdateResult(updateResult);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Counts update requests sent; checkUpdate sends only while it is 0.
     */
    int count = 0;

    /**
     * Latest firmware version from the server, null until a reply with result 1 arrives.
     */
    private String version = null;

    @Override
    protected ArrayList<String> addBroadCastAction()
    {
        ArrayList<String> list = new ArrayList<String>();
        // onBroadCastReceive handles exactly these three actions.
        list.add("LD_PBZN_latestFirwallVersion");
        list.add("LD_PBZN_updateBleInfo");
        list.add("LD_PBZN_dfuSuccess");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("LD_PBZN_latestFirwallVersion".equals(action))
        {
            String value = intent.getStringExtra("value");
            // The value may name the device by mac or by alias; replies about other devices are
            // ignored.
            if (null != value && (value.equals(mac) || value.equals(deviceName)))
            {
                ToastHelper.makeText(context, R.string.string_1238);
                newFlagImageView.setVisibility(View.INVISIBLE);
            }
        }
        else if ("LD_PBZN_updateBleInfo".equals(action)) initData();
        else if ("LD_PBZN_dfuSuccess".equals(action)) onDfuSuccess();
    }
}
