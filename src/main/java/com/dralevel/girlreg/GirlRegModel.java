/*
 * Runs the registration flow. A form is posted, and on success the returned account is stored in
 * shared preferences, a local action record is written, a one-time install report may be sent, and
 * the user's profile is fetched before the view hears of success. Control passes register, then
 * clearShare, then the optional addLogUserbaseinfo, then getUserCenter, and only getUserCenter's
 * success calls registerSuc. The goods-list request stands apart from that chain.
 */
package com.dralevel.girlreg;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.good.GoodsData;
import com.dralevel.main.CenterBean;
import com.dralevel.register.RegisterBean;
import com.dralevel.register.RegisterResponseModel;
import com.util.AbAppUtil;
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class GirlRegModel {
    //注册
    public void register(final RegisterBean bean, final GirlRegView regView) {
        Map<String, String> map = new HashMap<>();
        map.put("gender", bean.getGender() + "");
        map.put("channel", bean.getChannel());
        map.put("nickname", bean.getNickname());
        map.put("job", bean.getJob());
        map.put("height", bean.getHeight() + "");
        map.put("income", bean.getIncome());
        map.put("hobby", bean.getHobby());
        map.put("personality", bean.getPersonality());
        map.put("address", bean.getAddress());
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://203.0.113.1:9090/od-api/mobile/register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        // This local bean shadows the method parameter from here on, so bean.id,
                        // password and token refer to the server's reply.
                        RegisterResponseModel bean = new Gson().fromJson(jsonStr, RegisterResponseModel.class);
                        if (bean != null && bean.isSuc()) {
                            //清除网络缓存
                            clearShare();
                            // The flag defaults to true when never written. The install report is
                            // therefore sent on every successful registration until one report is
                            // acknowledged and addLogUserbaseinfo sets it false.
                            if (AbSharedUtil.getBoolean(MyApplication.getInstance(),"is_second_install",true)) {
                                addLogUserbaseinfo();
                            }
                            UserActionDb userActionDb = new UserActionDb(MyApplication.getInstance());
                            // Action "0" is logged under the new account id rather than
                            // login_account, because that preference is written only a few lines
                            // below.
                            userActionDb.addAction(new UserActionBean( bean.id, "0", "", "", "", String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis())));
                            userActionDb.close();
                            AbSharedUtil.putString(MyApplication.getInstance(), "login_account", bean.id);
                            AbSharedUtil.putString(MyApplication.getInstance(), "login_password", bean.password);
                            AbSharedUtil.putString(MyApplication.getInstance(), "rongim_token", bean.token);
                            // A missing or non-positive server time falls back to the device
                            // clock, e.g. nowTime 0 becomes System.currentTimeMillis() before it
                            // is stored as register_time.
                            if (bean.nowTime<=0) {
                                bean.nowTime=System.currentTimeMillis();
                            }
                            AbSharedUtil.putLong(MyApplication.getInstance(), "register_time",bean.nowTime);
                            //更新全局账号
                            MyApplication.getInstance().initDB();
                            //拉取个人信息
                            getUserCenter(regView);
                        } else {
                            // Covers both a null parse result and a reply not marked successful.
                            // No preference has been written in this branch.
                            regView.registerFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        regView.registerFail();
                    }
                },
                map
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    //初始化用户信息
    private void addLogUserbaseinfo() {
        String city = AbSharedUtil.getString(MyApplication.getInstance(),"city");
        String ipaddress = AbAppUtil.getIp();
        //获取渠道
        String channelnum = AbAppUtil.getManChannel();
        String productname = AbAppUtil.getPackageInfo(MyApplication.getInstance()).packageName;
        int producttype = 0;
        //应用版本
        String versionnum = AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionName;
        // Only the city is URI-encoded, e.g. "New York" becomes "New%20York". The other values are
        // inserted as returned, and producttype is always "0".
        String query = String.format("ipaddress=%s&city=%s&channelnum=%s&productname=%s&producttype=%s&versionnum=%s", ipaddress, Uri.encode(city), channelnum, productname, producttype + "", versionnum);
        StringRequest stringRequest = new StringRequest(
                "http://203.0.113.1:9090/od-api/mobile/addLogUserbaseinfo?" + query,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        AbBaseBean bean = new Gson().fromJson(s, AbBaseBean.class);
                        if (bean != null && bean.isSuc()) {
                            // Only an acknowledged report clears the flag. The empty error
                            // listener leaves it true, so a later registration sends the report
                            // again.
                            AbSharedUtil.putBoolean(MyApplication.getInstance(),"is_second_install", false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                },
                null
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Runs before the new credentials are written and resets these cached keys to null, false or
     * 0, so values left by an earlier login are not read for the new one.
     */
    private void clearShare() {
        //清除网络缓存
        AbSharedUtil.putString(MyApplication.getInstance(), "last_time_send_date", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "info_complete", null);
        AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_phone", false);
        AbSharedUtil.putInt(MyApplication.getInstance(), "is_id_vetified", 0);
        AbSharedUtil.putString(MyApplication.getInstance(), "mf_condition", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "edit_greet_content", null);
        AbSharedUtil.putString(MyApplication.getInstance(), "daily_notice", null);
    }

    /**
     * Posts with no parameters. On success the profile fields are copied into preferences and only
     * then is registerSuc called. A failure here reports registerFail even though the account was
     * already created and its credentials saved.
     */
    private void getUserCenter(final GirlRegView regView) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://203.0.113.1:9090/od-api/mobile/user/center",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        CenterBean bean = new Gson().fromJson(jsonStr, CenterBean.class);
                        if (bean != null && bean.isSuc()) {
                            AbSharedUtil.putInt(MyApplication.getInstance(), "get_msg", bean.getMsg());
                            AbSharedUtil.putInt(MyApplication.getInstance(), "has_vip", bean.getVip());
                            AbSharedUtil.putString(MyApplication.getInstance(), "nick_name", bean.getNickname());
                            AbSharedUtil.putString(MyApplication.getInstance(), "avatar", bean.getAvatar());
                            AbSharedUtil.putString(MyApplication.getInstance(), "bean_num", bean.getBeannum());
                            AbSharedUtil.putString(MyApplication.getInstance(), "pay_for_month_end_time", bean.baoyueendtime);
                            regView.registerSuc();
                        } else {
                            regView.registerFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        regView.registerFail();
                    }
                },
                null
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    //获取商品列表
    public void getList(final GirlVipView girlVipView) {
        // The query values are fixed, so the list does not vary with the registered user.
        StringRequest stringRequest = new StringRequest(
                "http://203.0.113.1:9090/od-api/mobile/goods/list?type=10&gender=0&channel=2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        GoodsData beans = new Gson().fromJson(jsonStr, GoodsData.class);
                        // Only a successful parse reaches the view. A rejection or network error
                        // produces no callback, so the view keeps whatever it showed before.
                        if (beans != null && beans.isSuc()) {
                            girlVipView.loadGoodsBean(beans.aaData);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                },
                null
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
