/*
 * Reports how an authorization screen ended. Both methods clear the shared auth flag, broadcast
 * the result with the stored uid and finish the given activity.
 */
package com.smart.auth;

import android.app.Activity;
import android.content.Intent;

import com.smart.application.IApplication;
import com.smart.util.PrefUtil;

public class AuthHelper {
    public static void onAuthSuccess(Activity activity) {
        AuthValue.getInstance().setAuthState(false);
        Intent intent = new Intent();
        intent.setAction("LD_PBZN_ldAuthAction");
        intent.putExtra("uid", PrefUtil.getUid());
        // State 1 marks success. onAuthCancel sends 0 on the same action, so receivers can tell
        // the outcome apart only by this extra.
        intent.putExtra("state", 1);
        IApplication.getInstance().sendBroadcast(intent);
        activity.finish();
    }

    public static void onAuthCancel(Activity activity) {
        AuthValue.getInstance().setAuthState(false);
        Intent intent = new Intent();
        intent.setAction("LD_PBZN_ldAuthAction");
        intent.putExtra("uid", PrefUtil.getUid());
        intent.putExtra("state", 0);
        IApplication.getInstance().sendBroadcast(intent);
        activity.finish();
    }
}
