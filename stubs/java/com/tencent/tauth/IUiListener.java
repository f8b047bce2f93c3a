// Stand-in for the QQ connect SDK (com.tencent.tauth), which can't be had: only the members the app calls.
package com.tencent.tauth;

/** Receives the outcome of a QQ sign-in, profile request or share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
