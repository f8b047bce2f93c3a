/*
 * Keeps registries of the four BLE listener kinds (search, connection state, data receive and
 * service events) in a lazily created singleton. Listeners are registered and removed here, and
 * the getters hand out the lists themselves for iteration.
 */
package com.sdk.ble.u;

import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.BleSearchListener;
import com.sdk.ble.BleStateListener;
import com.sdk.ble.add.BleServiceListener;
import com.sdk.util.SdkLog;

import java.util.ArrayList;

public class BleCallBackContrl
{
    private static BleCallBackContrl bleCallBackContrl = null;
    /**
     * Each list is appended to without a duplicate check, so registering one listener twice keeps
     * two entries.
     */
    private ArrayList<BleSearchListener> searchListeners = new ArrayList<BleSearchListener>();

    private ArrayList<BleStateListener> stateListeners = new ArrayList<BleStateListener>();

    private ArrayList<BleDataReceiveListener> dataReceiveListeners = new ArrayList<BleDataReceiveListener>();

    private ArrayList<BleServiceListener> bleServiceListeners = new ArrayList<BleServiceListener>();

    public static BleCallBackContrl getInstance()
    {
        if (bleCallBackContrl == null)
            bleCallBackContrl = new BleCallBackContrl();
        return bleCallBackContrl;
    }

    public void addSearchListener(BleSearchListener bleSearchListener)
    {
        searchListeners.add(bleSearchListener);
    }

    /**
     * Returns the live list, not a copy, and logs the current count at error level on every call.
     */
    public ArrayList<BleSearchListener> getSearchListeners()
    {
        SdkLog.e("--------搜索回调的个数------------: " + searchListeners.size());
        return searchListeners;
    }

    public void removeSearchListener(BleSearchListener bleSearchListener)
    {
        // Removes only the first matching entry, compared by equals; an unregistered listener
        // leaves the list unchanged.
        if (searchListeners.contains(bleSearchListener))
            searchListeners.remove(bleSearchListener);
    }

    public void removeAllSearchListeners()
    {
        // Empties the list in place, so a list already obtained from getSearchListeners also
        // becomes empty.
        searchListeners.clear();
    }

    public void addStateListener(BleStateListener bleStateListener)
    {
        stateListeners.add(bleStateListener);
    }

    public ArrayList<BleStateListener> getStateListeners()
    {
        // Like the other getters, this exposes the internal list, so changes made through it alter
        // the registry.
        return stateListeners;
    }

    public void removeStateListener(BleStateListener bleStateListener)
    {
        if (stateListeners.contains(bleStateListener))
            stateListeners.remove(bleStateListener);
    }

    public void removeAllStateListeners()
    {
        stateListeners.clear();
    }


    public void addDataReceiveListener(BleDataReceiveListener bleDataReceiveListener)
    {
        dataReceiveListeners.add(bleDataReceiveListener);
    }

    public ArrayList<BleDataReceiveListener> getDataReceiveListeners()
    {
        return dataReceiveListeners;
    }

    public void removeDataReceiveListener(BleDataReceiveListener bleDataReceiveListener)
    {
        if (dataReceiveListeners.contains(bleDataReceiveListener))
            dataReceiveListeners.remove(bleDataReceiveListener);
    }

    public void removeAllDataReceiveListeners()
    {
        dataReceiveListeners.clear();
    }


    public void addServiceListener(BleServiceListener bleServiceListener)
    {
        // Service listeners receive the GATT service-discovery and characteristic-change callbacks
        // declared by BleServiceListener.
        bleServiceListeners.add(bleServiceListener);
    }

    public ArrayList<BleServiceListener> getServiceListeners()
    {
        return bleServiceListeners;
    }

    public void removeServiceListener(BleServiceListener bleServiceListener)
    {
        if (bleServiceListeners.contains(bleServiceListener))
            bleServiceListeners.remove(bleServiceListener);
    }

    public void removeAllServiceListeners()
    {
        bleServiceListeners.clear();
    }
}
