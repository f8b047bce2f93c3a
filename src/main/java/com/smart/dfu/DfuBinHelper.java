/*
 * Looks up firmware update information for a device and downloads the file, reporting each outcome
 * to an optional FileDloadListener. getDfuFile queues FetchFileRunnable, which sends uid, device
 * version and serial to the update URL and passes the reply to parse. A result of 1 with a dl_url
 * runs DloadHeler on that same worker thread. The file is saved under FileHelper.getDirFile() by
 * the URL's last path segment and is reused without downloading when its size already matches.
 * Error codes mean: 1 the request or reply parsing failed, 2 result missing or not 0/1, 3 no
 * dl_url, 4 the download failed or DeviceInfo.sdkExist() was false.
 */
package com.smart.dfu;

import com.smart.dev.DevNetHelper;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class DfuBinHelper {
	private static DfuBinHelper dfuNetHelper = null;

	public static DfuBinHelper getInstance() {
		if (dfuNetHelper == null) {
			dfuNetHelper = new DfuBinHelper();
		}
		return dfuNetHelper;
	}

	public void getDfuFile(String version,String sn,FileDloadListener fileDloadListener) {
		ThreadPool.add(new FetchFileRunnable(version,sn,fileDloadListener));
		// Runs on the calling thread right after queuing, so the device info update goes out
		// without waiting for the fetch or its outcome.
		DevNetHelper.getInstance().updateDevInfo(sn, version);
	}

	/**
	 * Any JSONException here, such as a missing description when result is 1, propagates to
	 * FetchFileRunnable.run and is reported as error 1.
	 */
	private void parse(String json,FileDloadListener fileDloadListener) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		if (!jsonObject.isNull("result")) {
			int result = jsonObject.getInt("result");
			if(0 == result){
				if(null!=fileDloadListener) {
					fileDloadListener.onEmpty();
				}
			}else if (1 == result) {
				if(jsonObject.isNull("dl_url")){
					if(null!=fileDloadListener) {
						fileDloadListener.onDloadError(3);
					}
				}else{
					String dl_url = jsonObject.getString("dl_url");
					String description = jsonObject.getString("description");

					DloadHeler dloadHeler = new DloadHeler(dl_url,description,fileDloadListener);
					dloadHeler.startDl();
				}
			}else{
				if(null!=fileDloadListener) {
					fileDloadListener.onDloadError(2);
				}
			}
		}else{
			if(null!=fileDloadListener) {
				fileDloadListener.onDloadError(2);
			}
		}
	}

	private String getFileName(String filePath) {
		if (filePath == null || "".equals(filePath)) {
			return "";
		} else {
			// Keeps the text after the last separator, so "a/b/fw.bin" gives "fw.bin". With no
			// separator, lastIndexOf returns -1 and the whole string is kept.
			return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
		}
	}

	class DloadHeler{
		private String dl_url = null;
		private String description = null;
		private FileDloadListener fileDloadListener = null;

		public DloadHeler(String dl_url,String description,FileDloadListener fileDloadListener){
			this.dl_url = dl_url;
			this.description = description;
			this.fileDloadListener = fileDloadListener;
		}

		public void startDl(){
			if (DeviceInfo.sdkExist()) {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(dl_url);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					String fileName = getFileName(dl_url);
					File destFile = new File(FileHelper.getDirFile(), fileName);

					String filePath = destFile.getAbsolutePath();

					// 本地已有同样大小的文件时直接使用
					if(destFile.exists() && destFile.length()==length){
						if(null!=fileDloadListener) {
							fileDloadListener.onDloadComplete(filePath,description);
						}
						return;
					}

					if (!destFile.exists()) {
						destFile.createNewFile();
					}
					// Opening without append truncates the file, so a copy of a different size is
					// overwritten from the start.
					fos = new FileOutputStream(destFile);

					int count = 0;
					byte[] buf = new byte[1024];
					while (true) {
						int numread = is.read(buf);
						count = count + numread;
						// Percentage of bytes received so far. For example, 1024 of 2048 bytes
						// gives 50.
						int progress = (int) (((float) count / length) * 100);
						ILog.e("--dfu-file-dl-progress--: " + progress);
						if(null!=fileDloadListener) {
							fileDloadListener.onDloadProgress(filePath,progress);
						}
						// read returns -1 at end of stream. The streams are closed here and
						// completion is reported once, while the finally block covers the
						// exception path.
						if (numread <= 0) {
							fos.flush();
							fos.close();
							is.close();
							ILog.e("--dfu-file-dl-progress--: Over");
							if(null!=fileDloadListener) {
								fileDloadListener.onDloadComplete(filePath,description);
							}
							break;
						}
						fos.write(buf, 0, numread);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(null!=fileDloadListener) {
						fileDloadListener.onDloadError(4);
					}
				}finally{
					if(null!=is){
						try{
							is.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if(null!=fos){
						try{
							fos.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}

				}
			}else{
				if(null!=fileDloadListener) {
					fileDloadListener.onDloadError(4);
				}
			}
		}

	}

	class FetchFileRunnable implements Runnable {
		private String version = null;
		private String sn = null;
		private FileDloadListener fileDloadListener = null;

		public FetchFileRunnable(String version,String sn,FileDloadListener fileDloadListener){
			this.version = version;
			this.sn = sn;
			this.fileDloadListener = fileDloadListener;
		}

		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<>();
				params.put("uid", PrefUtil.getUid());
				params.put("device_version", version);
				params.put("device_sn", sn);
				ILog.e("---ble--params----: " + params.toString());
				String result = NetHelper.getInstance().sendRequest(params, Constant.BLE_DFU_FILE_UPDATE_URLS);
				ILog.e("---ble--result----: " + result);
				parse(result,fileDloadListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Catches network failures and the JSON errors rethrown by parse, and reports both
				// as error 1.
				if(null!=fileDloadListener) {
					fileDloadListener.onDloadError(1);
				}
			}
		}
	}

	/**
	 * A concrete class with empty callbacks, so callers override only the ones they need.
	 * Callbacks run on whichever thread runs FetchFileRunnable.
	 */
	public static class FileDloadListener{
		/**
		 * 下载文件完成
		 */
		public void onDloadComplete(String filePath,String description){

		}

		/**
		 * 文件下载进度百分比
		 */
		public void onDloadProgress(String filePath,int progress){

		}

		public void onDloadError(int errorCode){

		}

		/**
		 * 服务端返回 result 为 0
		 */
		public void onEmpty(){

		}
	 }

}
