/*
 * Callback base class with empty methods, so a subclass overrides only the payment outcomes it
 * handles.
 */
package com.pelroro.alipay;

public class AliPayListener {

    public void onSuccess(String msg){};
    public void onWaittingForSure(String msg){};
    public void onCancel(String msg){};
    public void onFailed(String msg){};
    //on Others
    public void onResult(PayResult result){};

}
