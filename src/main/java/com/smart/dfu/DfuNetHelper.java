/*
 * Asks the update URL for a firmware file and downloads it in the background without reporting
 * anything back. getDfuFile queues a request with the uid, the app version name and a fixed device
 * serial. parse queues DownloadRunnable only when result is 1 and dl_url is present, and ignores
 * every other reply. The download writes the URL's last path segment under
 * FileHelper.getDirFile(), replacing any existing file, and failures are only printed.
 */
package com.smart.dfu;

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

public class DfuNetHelper {
	private static DfuNetHelper dfuNetHelper = null;
	public static DfuNetHelper getInstance(){
		if(dfuNetHelper==null){
			dfuNetHelper = new DfuNetHelper();
		}
		return dfuNetHelper;
	}

	public void getDfuFile() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<>();
					params.put("uid", PrefUtil.getUid());
					params.put("version", PrefUtil.getVersionName());
					// The serial is a fixed literal, so every request asks about the same device.
					params.put("device_sn", "01S000QS0016");
					ILog.e("---ble--result----: "+params.toString());
					String result = NetHelper.getInstance().sendRequest(params, Constant.BLE_DFU_FILE_UPDATE_URLS);
					ILog.e("---ble--result----: "+result);
					parse(result);
				} catch (Exception e) {
					// Network and JSON errors end here, with no retry and no report.
					e.printStackTrace();
				}
			}
		});
	}

	private void parse(String json) throws Exception{
		JSONObject jsonObject = new JSONObject(json);
		if(!jsonObject.isNull("result")){
			int result = jsonObject.getInt("result");
			if(1 == result && !jsonObject.isNull("dl_url")) {
				String dl_url = jsonObject.getString("dl_url");
				ILog.e("---ble--result--dl_url--: "+dl_url);
				// The download runs as its own pool task rather than on the request thread.
				ThreadPool.add(new DownloadRunnable(dl_url));
			}
		}
	}

	class DownloadRunnable implements Runnable{
		private String dl_url = null;
		public DownloadRunnable(String dl_url){
			this.dl_url = dl_url;
		}

		@Override
		public void run() {
			// When DeviceInfo.sdkExist() is false, the task returns without downloading or
			// logging.
			if(DeviceInfo.sdkExist()){
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try{
					URL url = new URL(dl_url);
					conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					String fileName = getFileName(dl_url);
					File destFile = new File(FileHelper.getDirFile(),fileName);
					// There is no size check, so an existing file is always downloaded again and
					// truncated by the stream below.
					if (!destFile.exists()) {
						destFile.createNewFile();
					}
					fos = new FileOutputStream(destFile);

					int count = 0;
					byte[]  buf = new byte[1024] ;
					while (true) {
						int numread = is.read(buf);
						count = count + numread;
						int progress = (int)(((float)count/length)*100);
						//打印进度
						ILog.e("--dfu-file-dl-progress--: "+progress);
						if (numread <= 0) {
							fos.flush();
							fos.close();
							is.close();
							ILog.e("--dfu-file-dl-progress--: Over");
							break;
						}
						fos.write(buf, 0, numread);
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(fos!=null){
						try{
							fos.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if(is!=null){
						try{
							is.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					// After the streams close, the connection is released on both the success and
					// exception paths.
					if(conn!=null){
						conn.disconnect();
					}
				}
			}
		}
	}

	private String getFileName(String filePath){
		if(filePath==null || "".equals(filePath)){
			return "";
		}else{
			// Returns the text after the last separator, or the whole string when there is none.
			return filePath.substring(filePath.lastIndexOf(File.separator)+1);
		}
	}

}
