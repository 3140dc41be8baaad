/*
 * Writes error-level logs, turning a null message into the text "null".
 */
package com.util;

import android.util.Log;

public class AbLogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
