/*
 * Reads device identifiers and build facts. Each system-service call is wrapped so that a missing
 * permission, absent service or null value yields an empty string, and nonNull converts nulls from
 * the Build fields; callers therefore never get null, only "" when a value is unavailable.
 */
package com.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息；系统不给（没有权限或为 null）时返回 ""
 */
public class AppInfo {

    public static String getMac(Context context) {
        try {
            // getApplicationContext binds the WifiManager to the application rather than to an
            // Activity context passed in.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return nonNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        try {
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceID(Context context) {
        try {
            // getDeviceId and getSimSerialNumber throw SecurityException without the phone-state
            // permission, which the catch turns into "".
            return nonNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            return nonNull(telephony(context).getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return nonNull(Build.MODEL);
    }

    /**
     * 安卓系统版本号
     */
    public static String getAndroidInfo() {
        return nonNull(Build.VERSION.RELEASE);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
