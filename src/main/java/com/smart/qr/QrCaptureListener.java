/*
 * QR scan result callbacks whose bodies do nothing with the result string.
 */
package com.smart.qr;

/**
 * 二维码扫描结果的监听器
 */
public class QrCaptureListener {

	public void onQrSuccess(String result) {

	}

	public void onQrFailed(String result) {

	}
}
