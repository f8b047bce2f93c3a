package com.sdk.ble;

/**
 * Connection state of a device, or of the phone's Bluetooth, sent to BleStateListener.
 */
public enum BleState {
	STATE_DISCONNECTED,
	STATE_CONNECTING,
	STATE_CONNECTED,
	/** Bluetooth on the phone was switched off. */
	STATE_DISENABLED,
	/** Bluetooth on the phone was switched on. */
	STATE_ENABLED
}
