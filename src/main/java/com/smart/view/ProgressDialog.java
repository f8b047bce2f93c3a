/*
 * Progress dialog from a fixed layout that stays up for a minimum time: show records when it
 * appeared and dismiss defers itself until that time has passed. Exceptions from show and dismiss
 * are swallowed.
 */
package com.smart.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;
import com.utils.lib.ss.common.CheckHelper;

public class ProgressDialog extends BaseDialog {
    private long mTimeStamp = 0;
    private Handler mHandler;

    public ProgressDialog(Context context) {
        super(context, R.style.iwu_dialog);
        // Both setMessage overloads look up the message view in this layout.
        setContentView(R.layout.myprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
        mHandler = new Handler();
    }

    /**
     * Sets no layout. setMessage depends on the layout the other constructor sets up.
     */
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        mHandler = new Handler();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        try {
            mTimeStamp = System.currentTimeMillis();
            // Drops any dismiss still pending from an earlier show so it cannot close the dialog
            // now being shown.
            mHandler.removeCallbacksAndMessages(null);
            super.show();
        } catch (Exception e) {
        }

    }

    @Override
    public void dismiss() {
        try {
            // keep the dialog visible for at least 500 ms
            if (System.currentTimeMillis() - mTimeStamp > 500) {
                super.dismiss();
            } else {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ProgressDialog.this.dismiss();
                    }
                }, 500);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 设置提示文本，为空时隐藏
     *
     * @param msg
     */
    public ProgressDialog setMessage(String msg) {
        CustomFontTextView tvMsg = (CustomFontTextView) findViewById(R.id.id_tv_loadingmsg);
        if (!CheckHelper.isNullOrEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置提示文本
     *
     * @param msgId
     */
    public ProgressDialog setMessage(int msgId) {
        CustomFontTextView tvMsg = (CustomFontTextView) findViewById(R.id.id_tv_loadingmsg);
        // Visibility is left unchanged, so a view hidden by an earlier empty setMessage(String)
        // stays hidden.
        tvMsg.setText(msgId);
        return this;
    }
}
