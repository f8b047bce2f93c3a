/*
 * Entry screen that shows a launch layout and runs basic setup on the main thread, with the rest
 * on a background pool. After 700 ms it routes the user. Without a stored uid it opens
 * StartAppActivity when the saved loginType is 4 and ReStartAppActivity otherwise. With a uid it
 * opens MainActivity and starts an automatic login.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.data.AppInit;
import com.smart.data.BasicData;
import com.smart.main.MainActivity;
import com.smart.umeng.Umeng;
import com.smart.util.LoginHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ThreadPool;

/**
 * 
 * app入口类
 * 
 * 
 */
public class LaunchActivity extends BaseActivitiy {
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A missing loginType preference reads as 4, the value LoginType names for the
                    // normal login, so that case goes to StartAppActivity.
                    int lstLoginType = PrefUtil.instance().getIntPref("loginType", 4);
                    if (PrefUtil.isUidEmpty()) {
                        startActivity(new Intent(context, 4 == lstLoginType ? StartAppActivity.class : ReStartAppActivity.class));
                    } else {
                        startActivity(new Intent(context, MainActivity.class));
                        // 自动登录
                        LoginHelper.getInstance().autoLogin();
                    }
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, R.anim.fade_out);
        setContentView(R.layout.launch_activity_view);
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().add(0, this);

        // If the activity is destroyed before the delay ends, onDestroy removes this message, so
        // routing never runs for a screen that is gone.
        handler.sendEmptyMessageDelayed(0, 700);

        // 系统初始化
        BasicData.initBasic(context);

        ThreadPool.add(new Runnable() {

            @Override
            public void run() {
                // AppInit runs on the thread pool, so routing may begin before it finishes.
                AppInit.init(context);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page id 100001 matches the end call in onPause, so each visit is reported as a start and
        // end pair.
        Umeng.onPageStart(context, "100001");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Umeng.onPageEnd(context, "100001");

    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(0);
        super.onDestroy();
    }
}
