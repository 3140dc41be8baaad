/*
 * Application singleton shared by the rest of the code. It sets up process-wide cookie handling,
 * restores the current user id when an account is saved, lends out a lazily built Volley queue
 * whose requests can be sent to another host, and tracks open activities so exit can close them.
 * getInstance returns this object only after onCreate has run.
 */
package com.dralevel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    public static MyApplication mApplication;
    private static BroadcastReceiver mHomeKeyReceiver;
    private RequestQueue mRequestQueue;
    private final List<Activity> activityList = new LinkedList<>();

    public static MyApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        //服务器用登录和注册时给的会话cookie认出用户
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        // Without a saved account, the user id stays as it was until initDB is called.
        if (!AbStrUtil.isEmpty(AbSharedUtil.getString(this, "login_account"))) {
            initDB();
        }
    }

    /**
     * 设置 api.host 时，请求的协议、主机和端口换成它，路径和参数不变；
     * 像 Android 的网络库一样，ASCII 以外的字符按 UTF-8 转义
     */
    static String rewriteUrl(String originalUrl) {
        // Read on every rewrite, so setting the property later redirects only the requests made
        // after that.
        String host = System.getProperty("api.host");
        if (AbStrUtil.isEmpty(host)) {
            return originalUrl;
        }
        // Malformed input makes URI.create throw IllegalArgumentException. The original scheme,
        // host, port and fragment are all dropped.
        URI uri = URI.create(URI.create(originalUrl).toASCIIString());
        // Opaque URIs have no path, which then becomes empty.
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        // One trailing slash is trimmed from the host so it does not double up with the path's
        // leading slash.
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + rest;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use, with a HurlStack whose rewriter sends every request URL through
            // rewriteUrl.
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return MyApplication.rewriteUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * 用保存的账号设置当前用户，打开该用户的数据
     */
    public void initDB() {
        String account = AbSharedUtil.getString(this, "login_account");
        // A missing account becomes an empty id instead of null. DBHelper names its file from this
        // id, so this must run before any DB class is constructed.
        AbConstant.userid = account == null ? "" : account;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有打开的界面
     */
    public void exit() {
        // Loops over a copy, so changes to activityList during the loop cannot break the
        // iteration.
        for (Activity activity : new LinkedList<>(activityList)) {
            activity.finish();
        }
        // Cleared right away, so the list is empty even before each activity's onDestroy runs.
        activityList.clear();
    }

    public static void unregisterHomeKeyReceiver(Context context) {
        // Does nothing when no receiver is held; nulling it makes a second call a no-op.
        if (mHomeKeyReceiver != null) {
            context.unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }
}
