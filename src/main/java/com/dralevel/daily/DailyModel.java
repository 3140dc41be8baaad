/*
 * Issues two POST calls for the daily feature, a paged list fetch and a greeting to one user, and
 * reports each outcome to DailyView. Both follow one pattern: a body that parses to null, a reply
 * not marked successful, or a network error all end in the same fail callback.
 */
package com.dralevel.daily;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class DailyModel {

    /**
     * The page argument is sent under the key limit. On success only the reply's aaData list is
     * handed to the view.
     */
    public void getData(String page,final DailyView dailyView) {
        Map<String, String> map = new HashMap<>();
        map.put("limit",page);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://203.0.113.1:9090/od-api/mobile/daily",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        // Gson returns null for an empty body, and the null check turns that into
                        // getDataFail.
                        DailyBean bean = new Gson().fromJson(jsonStr, DailyBean.class);
                        if (bean != null && bean.isSuc()) {
                            dailyView.getDataSuc(bean.aaData);
                        } else {
                            dailyView.getDataFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The view cannot tell a network error from a server rejection.
                        dailyView.getDataFail();
                    }
                },
                map
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the target's uid. The view learns only success or failure and gets no data from the
     * reply.
     */
    public void greet(String uid,final DailyView dailyView){
        Map<String, String> map = new HashMap<>();
        map.put("uid",uid);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "http://203.0.113.1:9090/od-api/mobile/greet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        AbBaseBean bean = new Gson().fromJson(jsonStr, AbBaseBean.class);
                        if (bean != null && bean.isSuc()) {
                            dailyView.greetSuc();
                        } else {
                            dailyView.greetFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dailyView.greetFail();
                    }
                },
                map
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
