// Stand-in for the QQ connect SDK (com.tencent.tauth), which can't be had: only the members the app calls.
package com.tencent.tauth;

/** A failed QQ request. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
