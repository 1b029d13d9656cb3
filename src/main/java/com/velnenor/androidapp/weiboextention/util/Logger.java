/*
 * Static wrappers over android.util.Log that put every message under one tag, so a single logcat
 * filter shows them all.
 */
package com.velnenor.androidapp.weiboextention.util;

import android.util.Log;

/**
 * Writes the application's log lines under one tag.
 */
public class Logger {

    private static final String TAG = "WeiboExtension";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
