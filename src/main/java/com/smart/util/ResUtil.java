/*
 * Reads bundled asset files: a properties file for the channel id, a text file joined into one
 * string, and an emoji list with one entry per line. Each method closes its stream in finally,
 * reports failures only by printing the stack trace and returns a fallback value.
 */
package com.smart.util;

import android.content.Context;

import com.smart.application.IApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** 
 * 资源文件工具类
 */
public class ResUtil {

	/**
	 * 获取渠道号
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context){
		InputStream is = null;
		String channelId = "";
		try {
			is = context.getAssets().open("bpfile");
			Properties prop = new Properties();
			prop.load(is);
			// Returns an empty string if the asset cannot be read, or null if it loads but has no
			// id entry.
			channelId = prop.getProperty("id");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channelId;
	}
	
	
	/**
	 * 获取游戏信息
	 * @return
	 */
	public static String getFileGameInfo(){
		InputStream in = null;
		StringBuilder sb = new StringBuilder();
		try {
			in = IApplication.getInstance().getAssets().open("game_info");
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));//set encode
			String str;
			while ((str = br.readLine()) != null) {
				// Lines are appended without separators, so the asset's line breaks are dropped.
				// On a read error, whatever was read so far is returned.
				sb.append(str);
			}
			if (br != null) {
				br.close();
			}
			if (in != null) {
				in.close();
			}
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
			}
		}
		return sb.toString();
	}
	
	public static List<String> getEmojiFile(Context context) {
		List<String> list = null;
		InputStream in = null;
		try {
			list = new ArrayList<String>();
			in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String str;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException makes the whole result null and discards lines already read.
			list = null;
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
}
