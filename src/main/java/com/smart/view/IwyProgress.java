/*
 * Keeps at most one progress dialog for the app in a static field, reached through a lazily
 * created singleton. Each show call first closes any existing dialog and builds a new one on the
 * caller's context, so the dialog belongs to the latest caller; dismissProgress closes and forgets
 * it. Given the application object as context, no dialog is made and a main-thread handler shows a
 * toast instead.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.smart.application.IApplication;
import com.utils.lib.ss.common.ToastHelper;

public class IwyProgress {
    private static IwyProgress iwyProgress = null;
    /**
     * Static, so all callers share this one dialog.
     */
    private static ProgressDialog iwuProgressDialog = null;
    private static final int TIP_WARN_MSG = 1;

    private IwyProgress() {
    }

    public static IwyProgress getInstance() {
        if (iwyProgress == null) {
            synchronized (IwyProgress.class) {
                if (iwyProgress == null) {
                    iwyProgress = new IwyProgress();
                }
            }
        }
        return iwyProgress;
    }

    public void showProgress(Context context) {
        showProgress(context, "");
    }

    public void showProgress(Context context, String tipMsg) {
        // Dialog.cancel also dismisses; a dialog shown under 500 ms ago closes later through
        // ProgressDialog.dismiss, while the reference here is dropped at once.
        if (iwuProgressDialog != null) {
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        if (iwuProgressDialog == null) {
            // The application object is refused: a warning toast is posted and nothing is shown.
            if (context instanceof IApplication) {
                handler.sendEmptyMessage(TIP_WARN_MSG);
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }
        if (!iwuProgressDialog.isShowing()) {
            // Null falls back to the default loading text; the empty string from the one-argument
            // overload reaches setMessage(String), which hides the message view when CheckHelper
            // reports it empty.
            String s = (tipMsg == null) ? "正在加载数据..." : tipMsg;
            iwuProgressDialog.setMessage("" + s);
            iwuProgressDialog.setCanceledOnTouchOutside(false);
            iwuProgressDialog.setCancelable(true);
            iwuProgressDialog.show();
        }
    }

    public void showProgress(Context context, int resid) {
        if (iwuProgressDialog != null) {
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        if (iwuProgressDialog == null) {
            if (context instanceof IApplication) {
                handler.sendEmptyMessage(TIP_WARN_MSG);
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }
        if (!iwuProgressDialog.isShowing()) {
            iwuProgressDialog.setMessage(resid);
            iwuProgressDialog.setCanceledOnTouchOutside(false);
            iwuProgressDialog.setCancelable(true);
            iwuProgressDialog.show();
        }
    }

    public void dismissProgress() {
        // Only a showing dialog is dismissed. The reference is dropped in either case.
        if (iwuProgressDialog != null) {
            if (iwuProgressDialog.isShowing()) {
                iwuProgressDialog.dismiss();
            }
            iwuProgressDialog = null;
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIP_WARN_MSG:
                    ToastHelper.makeText(IApplication.getInstance(), "IwyApplication as context not allowed here");
                    break;

                default:
                    break;
            }
        }
    };

}
