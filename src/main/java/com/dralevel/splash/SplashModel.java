/*
 * Handles the splash screen's network work. login saves credentials and the token, then chains
 * getUserCenter, which saves profile fields and reports loginSuc or loginFail. Every callback
 * tolerates a null splashView. logForPhone, sendUserAction and getLocation run independently of
 * that chain and only touch preferences or the local action database. The "city" preference
 * written by getLocation is the one RegisterModel reads for its registration log.
 */
package com.dralevel.splash;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonStringRequest;
import com.android.volley.toolbox.StringRequest;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.login.LoginBean;
import com.dralevel.main.CenterBean;
import com.util.AbLogUtil;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;
import com.util.AppInfo;
import com.util.DensityUtil;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashModel {

    /**
     * 根据用户名密码登录
     *
     * @param account
     * @param password
     * @param channel
     */
    public void login(final Context context, final String account, final String password, final String channel, final SplashView splashView) {
        // Sends the same loginname, password and channel fields as RegisterModel's auto-login.
        Map<String, String> map = new HashMap<>();
        map.put("loginname", account);
        map.put("password", password);
        map.put("channel", channel);
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                // The account and password stored here are the arguments the method was given, not
                // values from the reply.
                if (loginBean != null && loginBean.isSuc()) {
                    AbSharedUtil.putString(context, "rongim_token", loginBean.token);
                    AbSharedUtil.putString(context, "login_account", account);
                    AbSharedUtil.putString(context, "login_password", password);
                    AbSharedUtil.putString(context, "day_first", loginBean.dayfirst);//"dayfirst":"1",//是否第1次登录：0：否，1：是
                    // With a null view the profile fetch is skipped entirely, so only the token,
                    // credentials and day_first are refreshed.
                    if (splashView != null) {
                        getUserCenter(splashView);
                    }
                } else {
                    if (splashView != null) {
                        splashView.loginFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (splashView != null) {
                    splashView.loginFail();
                }
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * load user info
     */
    public void getUserCenter(final SplashView splashView) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/center", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CenterBean bean = new Gson().fromJson(response, CenterBean.class);
                if (bean != null && bean.isSuc()) {
                    // A reply of "1" gives true and "0" gives false. Any other non-empty string
                    // also counts as a bound phone, and values that AbStrUtil.isEmpty treats as
                    // empty give false.
                    boolean hasPhone = !AbStrUtil.isEmpty(bean.getHasPhone()) && !"0".equals(bean.getHasPhone());
                    AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                    AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                    AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                    AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                    AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
                    AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", hasPhone);
                    if (splashView != null) {
                        splashView.loginSuc();
                    }
                } else if (splashView != null) {
                    splashView.loginFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (splashView != null) {
                    splashView.loginFail();
                }
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Reports device details in one query string. os is always "0", and idfa and openudid are
     * always sent empty.
     */
    public void logForPhone(Context context) {
        String os = "0";//0是android，1是ios
        String mac = AppInfo.getMac(MyApplication.getInstance());
        String openudid = "";
        String idfa = "";
        String androidid = AppInfo.getAndroidID(MyApplication.getInstance());
        String imei = AppInfo.getDeviceID(MyApplication.getInstance());
        String term = AppInfo.getModel();//手机型号
        // The resolution is formatted as width, "x", height, e.g. 1080x1920.
        String scwh = DensityUtil.getScreenWidth(context) + "x" + DensityUtil.getScreenHeight(context);//分辨率
        String sdkv = AppInfo.getAndroidInfo();//安卓系统版本号
        String tel = AppInfo.getSimSerialNumber(MyApplication.getInstance());//SIM卡序列号
        Log.e("phone info", os + "\t" + mac + "\t" + androidid + "\t" + imei + "\t" + term + "\t" + scwh + "\t" + sdkv + "\t" + tel);
        String url = String.format("mobile/logforPhone?os=%s&mac=%s&idfa=%s&openudid=%s&androidid=%s&imei=%s&term=%s&scwh=%s&sdkv=%s&tel=%s",
                os, mac, idfa, openudid, androidid, imei, term, scwh, sdkv, tel);
        // The format string above holds only the path and query, which are appended to the base
        // address here.
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/" + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AbBaseBean bean = new Gson().fromJson(response, AbBaseBean.class);
                if (bean != null && bean.isSuc()) {
                    // is_first_install is cleared only after the server accepts the report, so a
                    // failed attempt leaves the flag set for the caller to see.
                    AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_first_install", false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }


    //把用户行为日志数据保存到服务器
    public void sendUserAction() {
        // Uploads every stored user action row in a single batch and returns at once when there
        // are none.
        final UserActionDb db = new UserActionDb(MyApplication.getInstance());
        List<UserActionBean> temp = db.getActions();
        if (temp == null || temp.size() <= 0) {
            return;
        }
        JSONArray ja;
        try {
            // The list is serialised by Gson and reparsed as a JSONArray. If that parse throws,
            // the catch block logs the error and no request is queued.
            ja = new JSONArray(new Gson().toJson(temp));
            // The array string becomes the POST body instead of form parameters.
            JsonStringRequest jsr = new JsonStringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/addLogUserAction", ja.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AbLogUtil.e("sendUserAction", response);
                    AbBaseBean bean = new Gson().fromJson(response, AbBaseBean.class);
                    // Rows are deleted only after the server confirms the upload, so a failed or
                    // rejected upload keeps them for the next call.
                    if (bean != null && bean.isSuc()) {
                        //delete action from db
                        db.deleteActions(MyApplication.getInstance());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            MyApplication.getInstance().addToRequestQueue(jsr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks an external IP lookup service for the caller's location and stores its "city" field.
     */
    public void getLocation() {
        StringRequest sr = new StringRequest("http://whois.pconline.com.cn/ipJson.jsp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // optString stores an empty string when the reply has no city key. A body that
                    // is not a JSON object throws JSONException, and the stored city is left
                    // unchanged.
                    AbSharedUtil.putString(MyApplication.getInstance(), "city", new JSONObject(response).optString("city"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
