/*
 * Starts an Alipay payment from an AlipayInfo on the given activity, through the shared
 * AliPayOrder and AliPayEntrance.
 */
package com.smart.alipay;

import android.app.Activity;

import com.pelroro.alipay.AliPayEntrance;
import com.pelroro.alipay.AliPayListener;
import com.pelroro.alipay.AliPayOrder;

/**
 * 按页面给的 AlipayInfo 发起支付宝支付。
 */
public class AlipayHelper {
    private final Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void startPay(AlipayInfo alipayInfo, AliPayListener listener) {
        // Set first, because pay reads the notify address when it builds the order text.
        AliPayOrder.getInstance().setCallBackUrl(alipayInfo.getNotify_url());
        // Replaces the listener of any earlier payment.
        AliPayEntrance.getInstance().addAliPayListener(listener);
        AliPayEntrance.getInstance().pay(activity, alipayInfo.getSubject(), alipayInfo.getBody(),
                alipayInfo.getTotal_fee(), alipayInfo.getOut_trade_no());
    }
}
