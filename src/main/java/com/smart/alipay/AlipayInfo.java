/*
 * Holds the payment fields a page passes to the app; AlipayHelper.startPay uses the trade number,
 * subject, body, fee and notify address to build and start the order.
 */
package com.smart.alipay;

/**
 * 赛事页面交给应用的支付宝支付信息（页面地址 data= 后的AES数据）。
 */
public class AlipayInfo {
    /**
     * Copied into out_trade_no of the order text.
     */
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * Kept as text and copied unchanged into total_fee of the order, e.g. 0.01.
     */
    private String total_fee;
    /**
     * Goes to AliPayOrder.setCallBackUrl and becomes notify_url of the order text.
     */
    private String notify_url;
    private String success_url;
    private String fail_url;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getSuccess_url() {
        return success_url;
    }

    public void setSuccess_url(String success_url) {
        this.success_url = success_url;
    }

    public String getFail_url() {
        return fail_url;
    }

    public void setFail_url(String fail_url) {
        this.fail_url = fail_url;
    }

    @Override
    public String toString() {
        // Prints only the trade number, subject and fee.
        return "AlipayInfo{out_trade_no=" + out_trade_no + ", subject=" + subject + ", total_fee=" + total_fee + "}";
    }
}
