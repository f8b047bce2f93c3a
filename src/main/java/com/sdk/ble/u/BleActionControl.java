/*
 * Front end for BLE scanning and connecting. Search calls go straight to the BleSearchHelper
 * singleton. Connect calls first update a per-device-type address record in BleTypeControl, so
 * connecting a new address of an already connected type drops the old one, and then hand the
 * connection to BleHelper. The authorized connect variants check whether the address's
 * authorization has expired. If it has, they build an activation request from the type's DevAuth
 * and the device's known info, send it through LdSdkAuthHelper, and connect only when that request
 * reports SUCCESS. Each outcome is passed on to the caller's listener.
 */
package com.sdk.ble.u;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.auth.data.DevAuth;
import com.ld.sdk.auth.data.DevAuthCheckHelper;
import com.ld.sdk.auth.data.LdSdkAuthHelper;
import com.ld.sdk.auth.listener.AuthCode;
import com.ld.sdk.auth.listener.DevAuthCheckListener;
import com.ld.sdk.auth.util.Constant;
import com.sdk.ble.BleHelper;
import com.sdk.ble.BleSearchHelper;
import com.sdk.ble.BleTypeControl;
import com.sdk.dev.DevInfo;

import java.util.HashMap;
import java.util.UUID;

public class BleActionControl
{
    private static BleActionControl bleControl = null;

    /**
     * Created on the first call and shared afterwards, so every caller works on this one instance.
     */
    public static BleActionControl getInstance()
    {
        if (bleControl == null)
            bleControl = new BleActionControl();
        return bleControl;
    }


    public void startSearch(Context context)
    {
        BleSearchHelper.getInstance().startSearch(context);
    }

    public void startSearchForHrDevs(Context context)
    {
        BleSearchHelper.getInstance().startSearchForHrDevs(context);
    }

    public void startSearchSpecialDev(Context context, UUID... specialUuid)
    {
        BleSearchHelper.getInstance().startSearchSpecialDev(context, specialUuid);
    }

    public void stopSearch()
    {
        BleSearchHelper.getInstance().stopSearch();
    }

    /**
     * Base connect path, also used by both authorized variants below. Example: type 3 is recorded
     * for address A, and this is called with type 3 and address B. B is recorded for type 3 and
     * its connection starts at once, while A is disconnected and its mapping cleared 600 ms later.
     */
    public void startConnect(final Context context, final int dev_type, String address)
    {
        DevInfo.updateDevType(address, dev_type);

        boolean devTypeExist = BleTypeControl.getInstance().isDevTypeExist(dev_type);
        if (devTypeExist)
        {
            String pre_address = BleTypeControl.getInstance().getPreAddressByDevType(dev_type);
            /**
             * 该种设备类型已经连接了
             */
            if (!pre_address.equals(address))
            {
                // The old device is dropped on the main looper after a 600 ms delay rather than at
                // once, so the new connection is requested first. Calling again with the same
                // address skips this and just connects again.
                new Handler(Looper.getMainLooper())
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        switch (msg.what)
                        {
                            case 0:
                            {
                                BleHelper.getInstance().disconnect(pre_address);
                                // The old address's type mapping is cleared in the same delayed
                                // message, right after its disconnect.
                                BleTypeControl.getInstance().clearAddressMapping(pre_address);
                                break;
                            }
                        }
                    }
                }.sendEmptyMessageDelayed(0, 600L);
            }
        }
        // Runs whether or not a previous address existed, so the type is recorded for the new
        // address before connecting.
        BleTypeControl.getInstance().addDevice(dev_type, address);
        BleHelper.getInstance().startConnect(context, address);
    }

    public void disconnect(String address)
    {
        // Disconnects first, then removes the address's record from BleTypeControl.
        BleHelper.getInstance().disconnect(address);
        BleTypeControl.getInstance().removePreRecord(address);
    }

    // Connects directly while the authorization is valid, otherwise activates the device first
    public void startConnect(final Context context, final int dev_type, final String address, final DevAuthCheckListener devAuthCheckListener)
    {
        // While the authorization is still valid, no activation request is made. The device
        // connects, and the listener gets result code 1 with SUCCESS on the calling thread.
        boolean isAuthExpired = DevAuthCheckHelper.isAuthExpire(address);
        if (!isAuthExpired)
        {
            startConnect(context, dev_type, address);

            if (devAuthCheckListener != null) devAuthCheckListener.onAuthResult(address, 1, AuthCode.SUCCESS);
        }
        else
        {
            // The DevAuth fields are sent only when one exists for dev_type; the SDK version and
            // MAC are always included.
            HashMap<String, Object> params = new HashMap<String, Object>();
            DevAuth devAuth = DevAuth.getDevAuth(dev_type);

            if (devAuth != null)
            {
                params.put("app_id", devAuth.getApp_id());
                params.put("pid", devAuth.getPid());
                params.put("auth_id", devAuth.getAuth_id());
                params.put("device_id", devAuth.getDevice_id());
            }

            params.put("sdk_version", Constant.SDK_VERSION);
            params.put("device_mac", address);

            // Stored device info is preferred, because it also supplies version and serial number;
            // otherwise only the name from the scan record is sent.
            DevInfo devInfo = DevInfo.getDevInfo(address);
            if (devInfo != null)
            {
                params.put("device_name", devInfo.getName());// name
                params.put("device_version", devInfo.getVersion());
                params.put("device_sn", devInfo.getSn());
            }
            else
                params.put("device_name", DevInfo.getSearchDevInfo(address).getName());

            // Only SUCCESS leads to a connect. The caller's listener is notified in every case,
            // after any connect has been started.
            LdSdkAuthHelper.devActive(params, new DevAuthCheckListener()
            {
                @Override
                public void onAuthResult(String address, int resultCode, AuthCode authCode)
                {
                    switch (authCode)
                    {
                        case SUCCESS:
                        {
                            // Uses the address reported by the activation callback, which shadows
                            // the outer parameter.
                            startConnect(context, dev_type, address);
                            break;
                        }
                    }

                    // Forwards the activation's resultCode and authCode unchanged, failures
                    // included.
                    if (devAuthCheckListener != null) devAuthCheckListener.onAuthResult(address, resultCode, authCode);
                }
            });
        }
    }

    // Same as above, but sends the given auth code with the activation request
    public void startConnect(final Context context, final int dev_type, final String address, String authCOde, final DevAuthCheckListener devAuthCheckListener)
    {
        boolean isAuthExpired = DevAuthCheckHelper.isAuthExpire(address);
        if (!isAuthExpired)
        {
            startConnect(context, dev_type, address);

            if (devAuthCheckListener != null) devAuthCheckListener.onAuthResult(address, 1, AuthCode.SUCCESS);
        }
        else
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            DevAuth devAuth = DevAuth.getDevAuth(dev_type);

            if (devAuth != null)
            {
                params.put("app_id", devAuth.getApp_id());
                params.put("pid", devAuth.getPid());
                params.put("auth_id", devAuth.getAuth_id());
                params.put("device_id", devAuth.getDevice_id());
            }

            params.put("sdk_version", Constant.SDK_VERSION);
            params.put("device_mac", address);
            // Put even when authCOde is null, since HashMap accepts null values.
            params.put("auth_code", authCOde);

            DevInfo devInfo = DevInfo.getDevInfo(address);
            if (devInfo != null)
            {
                params.put("device_name", devInfo.getName());// name
                params.put("device_version", devInfo.getVersion());
                params.put("device_sn", devInfo.getSn());
            }
            else
                params.put("device_name", DevInfo.getSearchDevInfo(address).getName());

            LdSdkAuthHelper.devActive(params, new DevAuthCheckListener()
            {
                @Override
                public void onAuthResult(String address, int resultCode, AuthCode authCode)
                {
                    switch (authCode)
                    {
                        case SUCCESS:
                        {
                            startConnect(context, dev_type, address);
                            break;
                        }
                    }

                    if (devAuthCheckListener != null) devAuthCheckListener.onAuthResult(address, resultCode, authCode);
                }
            });
        }
    }
}
