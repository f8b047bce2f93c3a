/*
 * Starts an Alipay payment and reports its outcome. pay builds the order text from AliPayOrder,
 * runs the blocking PayTask.pay on ThreadPool, and posts the raw result as a PayResult to a
 * main-looper handler, which calls the one listener set by addAliPayListener.
 */
package com.pelroro.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.utils.lib.ss.common.ThreadPool;

/**
 * 支付宝支付入口：在后台线程里调用支付宝，结果回到主线程按 resultStatus 通知监听者。
 */
public class AliPayEntrance {
    private static AliPayEntrance aliPayEntrance = null;
    private AliPayListener aliPayListener = null;

    /**
     * Runs on the main thread, so listener callbacks can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = (PayResult) msg.obj;
            // Read once, so every callback for this result goes to the same listener even if a
            // callback sets a new one.
            AliPayListener listener = aliPayListener;
            if (listener == null) {
                return;
            }
            // A null raw result leaves the status null, which matches no code and ends in
            // onFailed.
            String status = payResult.getResultStatus();
            if ("9000".equals(status)) {
                listener.onSuccess(payResult.getMemo());
            } else if ("8000".equals(status)) {
                listener.onWaittingForSure(payResult.getMemo());
            } else if ("6001".equals(status)) {
                listener.onCancel(payResult.getMemo());
            } else {
                listener.onFailed(payResult.getMemo());
            }
            // Called after the status-specific callback, for every status.
            listener.onResult(payResult);
        }
    };

    public static AliPayEntrance getInstance() {
        if (aliPayEntrance == null) {
            aliPayEntrance = new AliPayEntrance();
        }
        return aliPayEntrance;
    }

    public void addAliPayListener(AliPayListener aliPayListener) {
        this.aliPayListener = aliPayListener;
    }

    public void pay(final Activity activity, String subject, String body, String price, String tradeNo) {
        final String orderInfo = AliPayOrder.getInstance().getOrderInfo(subject, body, price, tradeNo);
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                handler.obtainMessage(0, new PayResult(result)).sendToTarget();
            }
        });
    }
}
