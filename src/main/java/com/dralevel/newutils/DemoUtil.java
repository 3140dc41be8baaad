/*
 * Reports whether the device has a connected active network.
 */
package com.dralevel.newutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DemoUtil {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, and that case counts as
        // offline.
        return info != null && info.isConnected();
    }
}
