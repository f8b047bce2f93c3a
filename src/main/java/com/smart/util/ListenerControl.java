package com.smart.util;

import com.smart.qr.QrCaptureListener;

/**
 * Hands a listener from the screen that opens another to that screen: the QR scan result goes
 * back to the user view through the QrCaptureListener kept here.
 */
public class ListenerControl {
	private static ListenerControl instance = null;
	private QrCaptureListener qrCaptureListener = null;

	public static synchronized ListenerControl getInstance() {
		if (instance == null) {
			instance = new ListenerControl();
		}
		return instance;
	}

	public QrCaptureListener getQrCaptureListener() {
		return qrCaptureListener;
	}

	public void setQrCaptureListener(QrCaptureListener qrCaptureListener) {
		this.qrCaptureListener = qrCaptureListener;
	}
}
