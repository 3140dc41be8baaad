/*
 * Loads paged lists of users from two endpoints and hands each page to a MeLoverView. Both methods
 * post currentPage and limit as form fields. Each passes the parsed aaData list and iTotalRecords
 * to loadMoreSuc. The middle argument tells the view which list the page belongs to: 0 for
 * likeMeList and 1 for meLikeList.
 */
package com.dralevel.lover;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class MeLoverModel {
    public void likeMeList(String currentPage, String limit, final MeLoverView meLoverView){
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("limit", limit);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/likelist", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MeLoverBean bean = new Gson().fromJson(response, MeLoverBean.class);
                // Only a non-null, successful reply reaches the view. An unsuccessful bean
                // produces no callback.
                if(bean!=null && bean.isSuc()){
                    meLoverView.loadMoreSuc(bean.aaData, 0, bean.iTotalRecords);
                }
            }
        }, new Response.ErrorListener() {
            // A request error gives the view no callback, just like an unsuccessful reply.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
    public void meLikeList(String currentPage, String limit, final MeLoverView meLoverView){
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("limit", limit);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/melike", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MeLoverBean bean = new Gson().fromJson(response, MeLoverBean.class);
                if(bean!=null && bean.isSuc()){
                    // Tag 1 marks this page as the meLike list, so a single view can receive both
                    // lists through loadMoreSuc.
                    meLoverView.loadMoreSuc(bean.aaData, 1, bean.iTotalRecords);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);

    }

}
