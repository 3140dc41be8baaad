/*
 * Static helpers that read facts about the running app and device from Android system services:
 * the app's own package info, a channel value from manifest meta-data, the first non-loopback IPv4
 * address and the current process name. The methods are independent and keep no state. Each
 * failure becomes a fallback return (null, "1" or "") instead of an exception, so callers must
 * check for those values.
 */
package com.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dralevel.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AbAppUtil {

    /**
     * 本应用的包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request no extra sections such as activities or permissions; on
            // NameNotFoundException the method returns null, so callers must test the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 渠道号，取自清单里 application 的 meta-data "channel"，没有时为 "1"
     */
    public static String getManChannel() {
        MyApplication app = MyApplication.getInstance();
        try {
            // GET_META_DATA is required; without it info.metaData stays null and the default "1"
            // would always be returned.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            //数字值会存成 int，所以用 get
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "1";
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为 ""
     */
    public static String getIp() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, so with
            // several networks up the result is whichever comes first; IPv6 addresses are skipped,
            // and any exception such as a SocketException ends the scan with "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, and no matching pid also falls through, so the
        // result is null in both cases.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
