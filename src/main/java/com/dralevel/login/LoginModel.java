/*
 * Logs a user in through two chained requests and caches the results in shared preferences. login
 * sends the account, password and channel. On a successful reply it stores the token, the
 * credentials, the day-first value, a phone-binding flag and the login time, then calls
 * getUserCenter. getUserCenter fetches profile data and stores it as well. The LoginView receives
 * loginSuc only after both requests succeed. A null or unsuccessful reply, or a request error, at
 * either step ends in loginFail.
 */
package com.dralevel.login;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.main.CenterBean;
import com.util.AbSharedUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginModel {

    public void login(String account, String password, String channel, final LoginView loginView) {
        //账号密码放在表单里，不进网址
        Map<String, String> map = new HashMap<>();
        map.put("loginname", account);
        map.put("password", password);
        map.put("channel", channel);
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                // Gson returns null for an empty body, so the null check sends that case to
                // loginFail along with any reply that isSuc rejects.
                if (loginBean != null && loginBean.isSuc()) {
                    AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", loginBean.token);
                    AbSharedUtil.putString(MyApplication.getInstance(), "login_account", account);
                    AbSharedUtil.putString(MyApplication.getInstance(), "login_password", password);
                    AbSharedUtil.putString(MyApplication.getInstance(), "day_first", loginBean.dayfirst);
                    // The phone counts as bound only when the returned number has more than nine
                    // characters. For example, a ten-character number stores true, while null or
                    // "12345" stores false.
                    AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", loginBean.phone!=null && loginBean.phone.length()>9);

                    // When the server sends zero or a negative time, the device clock is used
                    // instead, so login_time always holds a positive value.
                    if (loginBean.nowTime <= 0) {
                        loginBean.nowTime = System.currentTimeMillis();
                    }
                    AbSharedUtil.putLong(MyApplication.getInstance(), "login_time", loginBean.nowTime);

                    // Every login value is saved before the second request starts. loginSuc is
                    // raised from getUserCenter, not from here.
                    getUserCenter(loginView);
                } else {
                    loginView.loginFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request error ends the flow the same way as a rejected reply, and nothing is
                // written to preferences.
                loginView.loginFail();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Posts with no parameter map. On a successful reply it caches the msg and vip ints, the
     * nickname, the avatar, the bean count and the monthly end time, and only then reports
     * loginSuc.
     */
    public void getUserCenter(final LoginView loginView ){
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/center", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CenterBean bean = new Gson().fromJson(response, CenterBean.class);
                if(bean!=null && bean.isSuc()){
                    AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                    AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                    AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                    AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                    AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
                    AbSharedUtil.putString(MyApplication.getInstance(), "pay_for_month_end_time", bean.baoyueendtime);

                    loginView.loginSuc();
                } else {
                    loginView.loginFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loginView.loginFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
