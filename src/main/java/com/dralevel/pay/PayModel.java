/*
 * Requests payment data from the server over Volley and reports the result to a PayView. pay sends
 * the pay type, product id, app package name and current user id as query parameters, then hands
 * the parsed sign payload or a failure to the view. payCallBack calls a separate callback endpoint
 * and only logs the outcome. Both calls are asynchronous and go through the application's shared
 * request queue.
 */
package com.dralevel.pay;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbAppUtil;
import com.util.AbConstant;
import com.util.AbLogUtil;
import com.util.model.AbBaseBean;

/**
 * 支付请求获取支付信息
 */
public class PayModel {

    public void  pay(int payType,String pid,PayView payView){

        final int payType1=payType;
        final String pid1=pid;

        String url = "http://203.0.113.10:9090/od-api/mobile/newpayplus?paytype=" + String.valueOf(payType) + "&pid=" + pid + "&appname=" + AbAppUtil.getPackageInfo(MyApplication.getInstance()).packageName + "&uid=" + AbConstant.userid;
        GoToTheMain.logger(url);

        // The same query string is built again here instead of reusing url, so the two must be
        // edited together.
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/newpayplus?paytype=" + String.valueOf(payType) + "&pid=" + pid + "&appname=" + AbAppUtil.getPackageInfo(MyApplication.getInstance()).packageName + "&uid=" + AbConstant.userid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PayInfo info = new Gson().fromJson(response, PayInfo.class);
                if (info != null && info.isSuc()) {
                    // The payload prefers the string form of map, then signStr, then an empty
                    // string. The pay type is passed back unchanged so the view knows which
                    // channel the answer is for.
                    payView.loadPayInfo(payType1,info.map != null ? info.map.toString() : (!TextUtils.isEmpty(info.signStr) ? info.signStr : ""));
                } else {
                    payView.loadPayFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                payView.loadPayFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }


    public void  payCallBack(PayView payView){

        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/payEco/callback", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the success flag decides which log line is written; nothing is reported
                // back to a view.
                AbBaseBean bean = new Gson().fromJson(response, AbBaseBean.class);
                if (bean != null && bean.isSuc()) {
                    AbLogUtil.e("payPresenter", bean.toString());
                } else {
                    AbLogUtil.e("payPresenter", "支付失败" + bean);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                AbLogUtil.e("payPresenter", "支付失败" + (e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "失败原因未知"));

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
