/*
 * Sends three verification-related calls to the remote API through the app-wide request queue and
 * reports results to a view callback. costBean and telbind parse the reply as an AbBaseBean and
 * call the view's success or failure method, and a network error also counts as failure. getValid
 * queues its request and reports nothing back. Each method only queues its request and returns at
 * once, so results arrive later through the view that was passed in.
 */
package com.dralevel.idvetify;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class IDVetifyModel {
    /**
     * Asks the server to deduct beannum. The amount goes in the query string, so the caller must
     * pass a value that is already fit for a URL.
     */
    public void costBean(String beannum, IDVetifyView idVetifyView) {
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/reduceBeannum?beannum=" + beannum,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null bean (nothing parsed) and a bean whose isSuc() is false both lead
                        // to costFail, so the view sees exactly one outcome per request.
                        AbBaseBean abBaseBean = new Gson().fromJson(response, AbBaseBean.class);
                        if (abBaseBean != null && abBaseBean.isSuc()) {
                            idVetifyView.costSuc();
                        } else {
                            idVetifyView.costFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        idVetifyView.costFail();
                    }
                }, null);
        // Nothing is sent until the request joins the shared queue held by MyApplication.
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Binds phone to the account. A server refusal and a transport error both end in bindFail.
     */
    public void telbind(String phone, String validNum, PhoneView phoneView) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", validNum);
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api//user/telbindphone?phone=" + phone + "&id=" + validNum,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AbBaseBean abBaseBean = new Gson().fromJson(response, AbBaseBean.class);
                        if (abBaseBean != null && abBaseBean.isSuc()) {
                            phoneView.bindSuc();
                        } else {
                            phoneView.bindFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                phoneView.bindFail();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Unlike the other two methods, neither listener here calls back, so phoneView gets no result
     * from this request.
     */
    public void getValid(String phone, String validNum, final PhoneView phoneView) {
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/sendsms?mobile=" + phone + "&content=" + validNum,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

}
