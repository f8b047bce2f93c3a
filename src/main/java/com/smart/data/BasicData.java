/*
 * Caches the channel id, app version name and device MAC address in preferences, overwriting
 * channel and version on every call.
 */
package com.smart.data;

import android.content.Context;
import android.text.TextUtils;

import com.smart.util.PrefUtil;
import com.smart.util.ResUtil;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.info.DeviceInfo;

public class BasicData {

	/**
	 * 功能描述：初始化基本数据，如渠道号、版本号、mac
	 */
	public static void initBasic(Context mContext){
		PrefUtil prefUtil = PrefUtil.instance();
		String TD_CHANNEL_ID = ResUtil.getChannelId(mContext);
		String VERSION_NAME = PkgHelper.getVersionName(mContext);
		
		String mac_v = prefUtil.getPref("mac");
		// The MAC is looked up again only when the stored value is empty or shorter than 5
		// characters, e.g. "" or "ab:c" triggers a lookup while any longer value is kept.
		if (TextUtils.isEmpty(mac_v) || mac_v.length()<5) {
			String mac = DeviceInfo.getLocalMacAddress(mContext);
			prefUtil.setPref("mac", mac);
		}
		
		prefUtil.setPref("TD_CHANNEL_ID", TD_CHANNEL_ID);
		prefUtil.setPref("VERSION_NAME", VERSION_NAME);
	}

}
