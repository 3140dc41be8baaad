/*
 * Stand-in for the orhanobut Logger library (com.orhanobut.logger; not on this build's class path):
 * error messages go to android.util.Log.e under a fixed tag.
 */
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
