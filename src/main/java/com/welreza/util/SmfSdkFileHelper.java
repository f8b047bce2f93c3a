/*
 * Writes uid and channelId as one JSON object, replacing the file's content. The stream closes in
 * finally even if the write fails, and any exception is only printed, so callers can't tell
 * whether the save worked.
 */
package com.welreza.util;

import com.utils.lib.ss.common.FileHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把登录用户和渠道号写进应用目录下的 smf_sdk.json，供本公司SDK读取。
 */
public class SmfSdkFileHelper {
	private static final String FILE_NAME = "smf_sdk.json";

	public static void save(String uid, String channelId) {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("channelId", channelId);
			FileOutputStream out = new FileOutputStream(new File(FileHelper.getDirFile(), FILE_NAME));
			try {
				out.write(json.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
