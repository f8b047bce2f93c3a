/*
 * Keeps the phone's orientation reading for a map screen. The constructor creates and starts one
 * orientation listener, and each angle it reports is stored in bduDirection and passed on to
 * perfomRotate. onPause and onResume stop and restart that same listener so it follows the host's
 * lifecycle.
 */
package com.smart.newsportting;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.smart.step.MyOrientaionListener;

public class MapOrientationHelper {

	private Context context = null;
	// 地图实例
	private AMap aMap = null;
	// 方向管理类
	private MyOrientaionListener orientaionListener = null;

	// 手机方向
	private float bduDirection = 115.0F;

	public MapOrientationHelper(Context context, AMap aMap) {
		this.context = context;
		this.aMap = aMap;
		initOrientaion();
	}

	private void initOrientaion() {

		// An existing listener is reused, so a helper never holds more than one.
		if (orientaionListener == null) {
			orientaionListener = new MyOrientaionListener(context);
		}
		orientaionListener.start();

		orientaionListener.setOnOrientationListener(new MyOrientaionListener.OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {

				bduDirection = x;
				perfomRotate();
			}
		});
	}

	private void perfomRotate() {
	}

	// 暂停应用时停止方位监听
	public void onPause() {
		if (orientaionListener != null) {
			orientaionListener.stop();
		}
	}

	// 恢复应用时恢复方位监听
	public void onResume() {
		if (orientaionListener != null) {
			orientaionListener.start();
		}
	}
}
