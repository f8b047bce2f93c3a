/*
 * Callback base class with empty default methods, so a subclass overrides only the GATT
 * service-discovery or characteristic-change events it needs.
 */
package com.sdk.ble.add;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class BleServiceListener
{
    public void onDevServicesDiscovered(BluetoothGatt gatt, int status) {}

    public void onCharacteristicChanged(String address, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {}
}
