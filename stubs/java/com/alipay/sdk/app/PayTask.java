// Stand-in for the Alipay SDK's PayTask (a billing service that can't be had): every payment
// comes back unpaid (resultStatus 4000), so the app takes its failed-payment branch.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={unpaid: no payment service};result={}";
    }
}
