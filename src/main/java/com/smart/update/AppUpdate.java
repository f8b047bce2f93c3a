/*
 * Checks a server for a newer app build and leads the user through updating. checkUpdate sends a
 * request whose reply reaches the shared handler's SUCCESS case. That case passes the reply to
 * parseUpdateJson, which picks a toast, an optional or forced update dialog, or an exit dialog.
 * Choosing to update opens showDownloadDialog, which runs DownloadApkRunnable on a pool thread.
 * The runnable writes the APK and reports progress, completion or failure through the same
 * main-looper handler, which updates the dialog and finally calls installApk. The fields
 * downloadPath, fileName, progress, apkFile and isFinish are written on one thread and read on the
 * other.
 */
package com.smart.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valnoria.paobuzhinan.R;
import com.smart.base.CommonDialog;
import com.smart.base.CommonDialogWithTitle;
import com.smart.util.BroadcastUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 应用更新。
 */
@SuppressLint("InflateParams")
public class AppUpdate {

    private Context context = null;
    private ProgressBar mProgress = null;
    private DownloadApkRunnable mDownloadApkRunnable = null;
    /**
     * Download percentage, 0 to 100, written by the worker and read when the handler processes
     * DOWNLOAD.
     */
    private int progress = 0;
    /**
     * Returned by the back-key listeners: while true the back key is consumed, so exit and forced
     * dialogs cannot be dismissed with it; the handler sets it false once a download ends or
     * fails.
     */
    private boolean useKeyBack = true; //为true时启用手机的返回键
    private Dialog mDownloadDialog = null; //下载的dialog
    private String downloadPath = null; //下载路径。
    private String fileName = null; //文件名
    private boolean showToast = false;

    public AppUpdate(Context context) {
        this.context = context;
    }

    /**
     * showToast is kept so that a "no update" result (0) shows a toast only when the caller asked
     * for one; the reply arrives later on handler.
     */
    public void checkUpdate(boolean showToast) {
        this.showToast = showToast;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", PrefUtil.getUid());
        NetHelper.getInstance().sendRequest(context, params, handler, Constant.APP_UPDATE_URLS);
    }

    private void parseUpdateJson(String json) {

        try {

            JSONObject jobj = new JSONObject(json);
            // A missing or null result field skips every branch, so nothing is shown.
            if (!jobj.isNull("result")) {

                int force = 0;
                // enforce_update is optional and defaults to 0, the non-forced dialog.
                if (!jobj.isNull("enforce_update")) {
                    force = jobj.getInt("enforce_update"); //是否需要强制更新
                }
                int result = jobj.getInt("result");
                // 0 means no update, 1 offers an update, 2 records the download target but shows
                // only the exit dialog, and 3 shows the exit dialog with the description; any
                // other value does nothing.
                switch (result) {
                    case 0:
                        if (showToast) {
                            ToastHelper.makeText(context, R.string.string_1238); //不需要更新
                        }
                        break;

                    case 1:
                    case 2:
                        downloadPath = jobj.getString("dl_url"); // 下载地址
                        // A null or empty URL becomes "", so getFileName also returns "".
                        if (CheckHelper.isNullOrEmpty(downloadPath)) {
                            downloadPath = "";
                        }
                        fileName = getFileName(downloadPath);

                        String description = jobj.getString("description"); //版本介绍
                        //记录当前版本提示更新的次数
                        int updateCount = PrefUtil.instance().getIntPref(PrefUtil.getVersionName(), 0);
                        // Counts prompts per version name with pre-increment, so a stored 2
                        // becomes 3 and the stored value is the new count.
                        PrefUtil.instance().setIntPref(PrefUtil.getVersionName(), ++updateCount);
                        if (2 == result) {
                            showExitDialog(description);
                        } else {
                            // force 0 gives a dismissable dialog and 1 gives the forced one; any
                            // other value shows no dialog.
                            if (force == 0) {
                                showDialog(description);
                            } else if (1 == force) {
                                showForce(description); //强制更新，不能取消掉的
                            }
                        }
                        break;
                    case 3: //版本已废弃
                        String d1 = jobj.getString("description"); //版本介绍
                        showExitDialog(d1);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, a missing dl_url or description, or a non-numeric field lands here
            // and shows an error toast.
            ToastHelper.makeText(context, R.string.string_1326);
        }
    }

    /**
     * 退出弹框。
     */
    private void showExitDialog(String description) {

        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        // Outside touches do nothing; the single button dismisses and sends the broadcast named
        // below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(description);
        dialog.setSingleBtnText(context.getString(R.string.string_1033));
        dialog.setSingleBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BroadcastUtil.sendBroadcast("LD_PBZN_appExit");
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is intercepted, and it is consumed while useKeyBack is true.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return useKeyBack;
                }
                return false;
            }
        });
    }

    /**
     * 显示弹框。
     */
    private void showDialog(String updateContent) {

        final CommonDialogWithTitle commonDialogWithTitle = new CommonDialogWithTitle(context);
        commonDialogWithTitle.show();
        // Optional update: an outside touch or the left button just closes it, and the right
        // button starts the download.
        commonDialogWithTitle.setCanceledOnTouchOutside(true);
        commonDialogWithTitle.setTitleText(context.getString(R.string.string_1327));
        commonDialogWithTitle.setContent(updateContent);
        commonDialogWithTitle.setLeftBtnText(context.getString(R.string.string_1328));
        commonDialogWithTitle.setRightBtnText(context.getString(R.string.string_1255));
        commonDialogWithTitle.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialogWithTitle.dismiss();
            }
        });
        commonDialogWithTitle.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialogWithTitle.dismiss();
                showDownloadDialog();
            }
        });
    }

    /**
     * 强制更新。
     */
    private void showForce(String updateContent) {

        final CommonDialogWithTitle commonDialogWithTitle = new CommonDialogWithTitle(context);
        commonDialogWithTitle.show();
        commonDialogWithTitle.setTitleText(context.getString(R.string.string_1327));
        commonDialogWithTitle.setContent(updateContent);
        // Forced update: the left button sends the same broadcast as the exit dialog, and the
        // right button downloads; outside touches and, while useKeyBack holds, back do nothing.
        commonDialogWithTitle.setLeftBtnText(context.getString(R.string.string_1329));
        commonDialogWithTitle.setRightBtnText(context.getString(R.string.string_1255));
        commonDialogWithTitle.setCanceledOnTouchOutside(false);
        commonDialogWithTitle.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialogWithTitle.dismiss();
                BroadcastUtil.sendBroadcast("LD_PBZN_appExit");
            }
        });
        commonDialogWithTitle.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialogWithTitle.dismiss();
                showDownloadDialog();
            }
        });
        commonDialogWithTitle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return useKeyBack;
                }
                return false;
            }
        });
    }

    //====================================下载更新================================================

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 显示apk，下载进度框。
     */
    public void showDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.string_1324));
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //进度条宽度为屏幕宽度的3/4
        pa.width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        mProgress.setLayoutParams(pa);

        builder.setView(v);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // Not cancelable, so the dialog stays until the handler dismisses it on finish or error.
        mDownloadDialog.setCancelable(false);
        // The download starts only after mDownloadDialog and mProgress are set, because the
        // handler's DOWNLOAD case uses both.
        downloadApk();
    }

    /**
     * 下载apk。
     */
    private void downloadApk() {
        mDownloadApkRunnable = new DownloadApkRunnable();
        ThreadPool.add(mDownloadApkRunnable);
    }

    private class DownloadApkRunnable implements Runnable {

        public void run() {

            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // isFinish stays false while the download runs; the finally block sets it back to
                // true on every exit.
                isFinish = false;
                // Without mounted external storage, no connection is made and an error is reported
                // at once.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    URL url = new URL(downloadPath);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    // getContentLength returns -1 when the length is unknown; progress is then
                    // never updated.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    // The file is named after the last path segment of the URL; FileOutputStream
                    // truncates an existing file.
                    apkFile = new File(FileHelper.getDownApkDirFile(), fileName);
                    if (!apkFile.exists()) {
                        apkFile.createNewFile();
                    }
                    fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte buf[] = new byte[1024];

                    // Each pass reads a chunk, updates the count and percentage, and posts
                    // DOWNLOAD, including once for the final empty read; a read of zero or less
                    // posts DOWNLOAD_FINISH and leaves the loop before writing.
                    while (true) {
                        int numread = is.read(buf);
                        if (numread > 0) {
                            count += numread;
                        }

                        if (length > 0) {
                            // Float division keeps the fraction, so count 3072 and length 10240
                            // give 30 rather than 0.
                            progress = (int) ((float) count / length * 100);
                        }

                        //更新进度
                        handler.sendEmptyMessage(DOWNLOAD);

                        if (numread <= 0) {

                            //下载完成通知安装
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    }
                    fos.close();
                    is.close();
                } else {
                    //下载错误
                    handler.sendEmptyMessage(DOWNLOAD_ERROR);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                //下载错误
                handler.sendEmptyMessage(DOWNLOAD_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                //下载错误
                handler.sendEmptyMessage(DOWNLOAD_ERROR);
            } finally {
                // Releases the streams and connection on the error paths as well; closing an
                // already closed stream again is harmless.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
                isFinish = true;
            }
        }
    }

    /**
     * These codes share the handler with BaseHttpImp.SUCCESS, so they must stay different from it.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_ERROR = 3;

    /**
     * Bound to the main looper so messages from the worker touch dialogs and views on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD: //更新
                    // The title shows the percentage, for example "… 45%".
                    mDownloadDialog.setTitle(context.getString(R.string.string_1324) + " " + progress + "%");
                    mProgress.setProgress(progress);
                    break;


                case DOWNLOAD_FINISH:  //下载完成
                    if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }
                    // From here on, the back key dismisses the exit and forced dialogs.
                    useKeyBack = false;

                    installApk();
                    break;
                case DOWNLOAD_ERROR: //下载失败
                    if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }

                    ToastHelper.makeText(context, R.string.string_1325);
                    useKeyBack = false;
                    break;

                case BaseHttpImp.SUCCESS: //获取版本信息完成
                    // String.valueOf turns a null reply into "null", which is not a JSON object,
                    // so parsing fails and shows the error toast.
                    String response = String.valueOf(msg.obj);
                    parseUpdateJson(response);
                    break;

            }
        }
    };

    private boolean isFinish = false;

    /**
     * Lets callers poll whether a download run has ended; it is also true before any download
     * starts.
     */
    public boolean isFinish() {
        return isFinish;
    }

    private String getFileName(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        int idx = str.lastIndexOf(File.separator);
        return str.substring(idx + 1);
    }

    /**
     * Close failures are printed rather than thrown, so the remaining cleanup in finally still
     * runs.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File apkFile = null;

    private void installApk() {
        // apkFile is null until a download has created it, and then nothing happens.
        if (apkFile != null) {
            ILog.e("-----------------:: " + apkFile.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Above API 23 the APK is shared through a FileProvider content URI with a read grant,
            // and the authority must match the provider declared in the manifest; older versions
            // use a file URI.
            if (Build.VERSION.SDK_INT > 23) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, "com.valnoria.paobuzhinan.fileprovider", apkFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
