/*
 * Splits Alipay's raw result on ';' and keeps the text inside the braces of resultStatus, result
 * and memo; a null raw result leaves all three null.
 */
package com.pelroro.alipay;

/**
 * 支付宝返回的结果："resultStatus={...};memo={...};result={...}"。
 * resultStatus：9000 成功，8000 等待确认，6001 用户取消，其余为失败。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // Checked before result, because resultStatus also starts with result and would
            // otherwise be taken as result.
            if (item.startsWith("resultStatus")) {
                resultStatus = value(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = value(item, "result");
            } else if (item.startsWith("memo")) {
                memo = value(item, "memo");
            }
        }
    }

    private static String value(String item, String key) {
        String prefix = key + "={";
        // Takes the text between key={ and the item's last }, e.g. memo={ok} gives ok and memo={}
        // gives an empty string.
        return item.substring(item.indexOf(prefix) + prefix.length(), item.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
