/*
 * Sets up process-wide services at application start and exposes the application object as a
 * static Context for code that has none. Startup runs SDK, strict-mode and image-loader setup in
 * order, then installs the default uncaught-exception handler from a delayed main-thread task.
 */
package com.smart.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.application.SdkApplication;
import com.smart.exception.AppException;
import com.smart.third.UniversalImageLoadTool;
import com.utils.lib.ss.common.StrictModeHelper;

public class IApplication extends Application{

    /**
     * Set in onCreate; getInstance returns null before that, so callers such as TypefaceHelper
     * must run after startup.
     */
    private static Context context = null;
    /**
     * Bound to the main looper, so the delayed init runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        SdkApplication.init(context);
        StrictModeHelper.initStrictMode();
        UniversalImageLoadTool.init(context);
        // deferred initialisation, run two seconds after startup
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                init();
            }
        }, 2000);
    }

    public static Context getInstance(){
        return context;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void init() {
        // Uncaught exceptions are logged before the previous default handler gets them.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
    }
}
