/*
 * Sends the two GET requests behind the goods screen through the app-wide Volley queue and reports
 * the parsed results back to a GoodView: the goods list for a type, and up to 12 names for the
 * rank ticker. Only responses that parse and report success reach the view; errors and failed
 * results are dropped silently.
 */
package com.dralevel.good;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;

public class GoodModel {
    //请求数据
    public void getList(String type, final GoodView goodView) {
        // The type is concatenated into the query string without encoding, while gender and
        // channel are fixed.
        StringRequest sr = new StringRequest("http://203.0.113.1:9090/od-api/mobile/goods/newlist?type="+type+"&gender=1&channel=2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Gson gson = new Gson();
                        GoodsData goodsData = gson.fromJson(result, GoodsData.class);
                        // Gson returns null for an empty body, and isSuc screens out failures the
                        // server reports, so loadGoodsBean only ever sees a successful list.
                        if(goodsData != null && goodsData.isSuc()){
                            goodView.loadGoodsBean(goodsData.aaData);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    //请求男粉头
    public void getRand(final GoodView goodView) {
        StringRequest sr = new StringRequest("http://203.0.113.1:9090/od-api/user/boys/rand?limit=12",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Gson gson = new Gson();
                        WinnerData winnerData = gson.fromJson(result, WinnerData.class);
                        if(winnerData != null && winnerData.isSuc()){
                            // Passes the name list straight to loadRank, which replaces the
                            // fragment's winners list.
                            goodView.loadRank(winnerData.name);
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
