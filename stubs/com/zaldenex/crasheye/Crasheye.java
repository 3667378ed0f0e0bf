package com.zaldenex.crasheye;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the crash-report SDK: it logs an uncaught crash with the app key, then hands the
 * crash on to the handler that was there before. Nothing is sent anywhere.
 */
public class Crasheye {

    public static void initWithMonoNativeHandle(Activity activity, final String appKey) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("Crasheye", "crash, key " + appKey, e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        Log.d("Crasheye", "initialised with key " + appKey);
    }
}
