/*
 * Builds the Alipay order text from the goods data and a notify address held in the shared
 * instance, so setCallBackUrl must run before getOrderInfo.
 */
package com.pelroro.alipay;

/**
 * 支付宝订单：由商品信息和回调地址拼出订单串。
 */
public class AliPayOrder {
    private static AliPayOrder aliPayOrder = null;
    private String callBackUrl = null;

    public static AliPayOrder getInstance() {
        if (aliPayOrder == null) {
            aliPayOrder = new AliPayOrder();
        }
        return aliPayOrder;
    }

    /** 支付宝服务器异步通知的地址 */
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getOrderInfo(String subject, String body, String price, String tradeNo) {
        // Values go in unchanged between quotes, e.g. tradeNo A1 and price 0.01 give
        // out_trade_no="A1" and total_fee="0.01"; an unset callBackUrl appears as the text null.
        return "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"&notify_url=\"" + callBackUrl
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }
}
