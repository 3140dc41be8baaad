/*
 * Handles the registration screens' server calls: each builds a Volley StringRequest, parses the
 * reply with Gson into a bean whose isSuc() decides the outcome, and adds it to the application's
 * shared request queue. The nickname, hobby and avatar lookups each pass their result to one view
 * callback and nothing else. register starts a chain of three requests. On success it resets
 * per-user preferences, sends a registration log, records an action row and saves the new account,
 * then calls login. Success there calls getUserCenter, whose success calls registerSuc. Every
 * failed parse or network error along that chain calls registerFail.
 */
package com.dralevel.register;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.login.LoginBean;
import com.dralevel.main.CenterBean;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbAppUtil;
import com.util.AbSharedUtil;
import com.util.AppInfo;
import com.util.model.AbBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterModel {

    /**
     * Asks the server for a nickname suggestion with no parameters. A null parse, an unsuccessful
     * reply and a network error all go to loadNickNameFailed, so the view can fall back the same
     * way in each case.
     */
    public void getNickname(final RegisterView registerView) {
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/getnickname", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty body, and the null check below turns that into
                // the failure callback rather than a NullPointerException.
                NameInfo info = new Gson().fromJson(response, NameInfo.class);
                if (info == null || !info.isSuc()) {
                    registerView.loadNickNameFailed();
                    return;
                }
                registerView.loadNickName(info.nickname);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                registerView.loadNickNameFailed();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Fetches the hobby list for the given gender, which is appended directly to the query string.
     * Failure and network errors reach no callback, so the view only ever hears about a successful
     * list.
     */
    public void gethobby(String gender, final RegisterInterView reInterView) {
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/gethobby" + "?gender=" + gender, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list from getHobbylist is cast to a raw ArrayList before it is handed over,
                // so it must actually be an ArrayList at runtime or the cast throws.
                HobbyInfo info = new Gson().fromJson(response, HobbyInfo.class);
                if (info == null || !info.isSuc()) {
                    //failed
                    return;
                }
                //load list
                reInterView.loadHobbyList((ArrayList) info.getHobbylist());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Builds the registration form. Prefixing age and gender with an empty string sends whatever
     * type they hold in string form, e.g. an age of 25 is sent as "25".
     */
    public void register(RegisterBean bean, final InterestNewView reInterView) {
        Map<String, String> map = new HashMap<>();
        map.put("age", "" + bean.getAge());
        map.put("gender", "" + bean.getGender());
        map.put("channel", bean.getChannel());
        map.put("nickname", bean.getNickname());
        map.put("birthday", bean.getBirthday());
        map.put("address", bean.getAddress());
        // The device ID is read through the application context, logged, and sent as the imei
        // field together with the profile fields.
        String imei = AppInfo.getDeviceID(MyApplication.getInstance());
        GoToTheMain.logger("imei====" + imei);
        map.put("imei", imei);
        // The map passed as the last constructor argument carries the form fields. The calls that
        // pass null send no parameters.
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/register", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any failure here ends the chain before anything is written, so the stored
                // account data is left untouched.
                RegisterResponseModel model = new Gson().fromJson(response, RegisterResponseModel.class);
                if (model == null || !model.isSuc()) {
                    reInterView.registerFail();
                    return;
                }
                //register successful store account and password
                //next： auto login and get my info
                clearShare();
                addLogUserbaseinfo();
                // A fresh database helper is opened for a single insert and closed right after it.
                // The row holds the new id, "0", three empty strings and the current time twice.
                UserActionDb db = new UserActionDb(MyApplication.getInstance());
                db.addAction(new UserActionBean(model.id, "0", "", "", "", "" + System.currentTimeMillis(), "" + System.currentTimeMillis()));
                db.close();
                // These are the same preference keys that SplashModel.login writes after its own
                // successful login.
                AbSharedUtil.putString(MyApplication.getInstance(), "login_account", model.id);
                AbSharedUtil.putString(MyApplication.getInstance(), "login_password", model.password);
                // A missing or non-positive server time falls back to the device clock, e.g. a
                // reply with nowTime 0 gets System.currentTimeMillis().
                if (model.nowTime <= 0) {
                    model.nowTime = System.currentTimeMillis();
                }
                //init db
                MyApplication.getInstance().initDB();
                AbSharedUtil.putString(MyApplication.getInstance(), "login_password", model.password);
                // This token is only provisional: login overwrites rongim_token with the token
                // from its own reply.
                AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", model.token);
                // Auto-login uses the id and password the server just issued, plus the channel
                // from AbAppUtil.getManChannel(). It is passed the same view so the chain can
                // still end in registerSuc or registerFail.
                login(model.id, model.password, AbAppUtil.getManChannel(), reInterView);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reInterView.registerFail();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Called only from register's success branch. It mirrors SplashModel.login but does not save
     * the account again, since register has already stored it.
     */
    private void login(final String account, final String password, final String channel, final InterestNewView reInterView) {
        Map<String, String> map = new HashMap<>();
        map.put("loginname", account);
        map.put("password", password);
        map.put("channel", channel);
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On success it stores the token, the day_first flag and login_time, with
                // non-positive server times replaced by the device clock, before it moves on to
                // the user center.
                final LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                if (loginBean != null && loginBean.isSuc()) {
                    AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", loginBean.token);
                    AbSharedUtil.putString(MyApplication.getInstance(), "day_first", loginBean.dayfirst);
                    if (loginBean.nowTime <= 0) {
                        loginBean.nowTime = System.currentTimeMillis();
                    }
                    AbSharedUtil.putLong(MyApplication.getInstance(), "login_time", loginBean.nowTime);
                    // dayfirst is carried through getUserCenter unchanged so that registerSuc
                    // receives the login reply's value.
                    getUserCenter(loginBean.dayfirst, reInterView);
                } else {
                    //auto login failed
                    reInterView.registerFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reInterView.registerFail();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Sends a POST with no parameters. The profile fields are written to preferences before
     * registerSuc, so whatever the view does on success can read them.
     */
    private void getUserCenter(final String dayfirst, final InterestNewView reInterView) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/center", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CenterBean bean = new Gson().fromJson(response, CenterBean.class);
                if (bean == null || !bean.isSuc()) {
                    reInterView.registerFail();
                    return;
                }
                AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
                // The month end time comes from the public baoyueendtime field, not a getter.
                // Unlike SplashModel.getUserCenter, this path does not write is_bind_phone, so it
                // keeps the false set by clearShare.
                AbSharedUtil.putString(MyApplication.getInstance(), "pay_for_month_end_time", bean.baoyueendtime);
                //register and jump success
                reInterView.registerSuc(dayfirst);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reInterView.registerFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * clear some sharepreferce keys when registe succ.
     */
    private void clearShare() {
        // Each key is reset through its typed setter: string keys get null, is_bind_phone gets
        // false and is_id_vetified gets 0. The same setters are used whether or not a key was set
        // before.
        AbSharedUtil.putString(MyApplication.getInstance(), "last_time_send_date", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "info_complete", null);
        AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", false);
        AbSharedUtil.putInt(MyApplication.getInstance(), "is_id_vetified", 0);
        AbSharedUtil.putString(MyApplication.getInstance(), "mf_condition", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "edit_greet_content", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "daily_notice", null);
    }

    /**
     * log for register
     */
    private void addLogUserbaseinfo() {
        // Sends a one-off registration log whose reply is parsed but does not change any state or
        // reach the view.
        Context mContext = MyApplication.getInstance();
        String city = AbSharedUtil.getString(mContext, "city");//城市名
        String ipaddress = AbAppUtil.getIp();//ip地址
        String channelnum = AbAppUtil.getManChannel();//获取当前渠道号码
        String productname = AbAppUtil.getPackageInfo(mContext).packageName;//获取当前应用包名
        int producttype = 0; //0:独立包
        String versionnum = AbAppUtil.getPackageInfo(mContext).versionName;//当前客户端版本号
        // Only city goes through Uri.encode. It is read from the "city" preference that
        // SplashModel.getLocation fills, and producttype is always sent as "0".
        String query = String.format("ipaddress=%s&city=%s&channelnum=%s&productname=%s&producttype=%s&versionnum=%s",
                ipaddress, Uri.encode(city), channelnum, productname, producttype + "", versionnum);
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/addLogUserbaseinfo" + "?" + query, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AbBaseBean bean = new Gson().fromJson(response, AbBaseBean.class);
                if (bean != null && bean.isSuc()) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Requests the avatar list by POST with no parameters. Only a successful parse reaches
     * loadDataSuc, so failures leave the view's current state as it was.
     */
    public void getAvatars(final InterestNewView interestNewView) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:9090/od-api/mobile/questionavatars", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                InterestNewBean bean=new Gson().fromJson(response, InterestNewBean.class);
                if(bean!=null&&bean.isSuc()){
                    interestNewView.loadDataSuc(bean.avatarlist);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
