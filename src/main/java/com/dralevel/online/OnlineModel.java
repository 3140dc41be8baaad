/*
 * Network calls behind the online lists: loadData fetches a page of people, and like sends a
 * greeting to one user. Both are POST requests on the app's shared Volley queue. Replies are
 * parsed with Gson and routed to an OnlineView. like also raises toasts on the application
 * context, so its messages do not depend on a live screen.
 */
package com.dralevel.online;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.AbAppUtil;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class OnlineModel {
    /**
     * Posts the page number and page size as strings, together with a fixed ad value of "1" and
     * the channel from AbAppUtil.getManChannel().
     */
    public void loadData(Context context, String currentPage, String limit, final OnlineView onlineView) {

        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("limit", limit);
        map.put("ad", "1");
        map.put("channel", AbAppUtil.getManChannel());


        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/indexdata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        OnlineBean onlineBean = new Gson().fromJson(response, OnlineBean.class);
                        // Gson yields null for an empty body, so that case joins a false isSuc()
                        // on the failure path, which calls loadDataFail() first and then the retry
                        // toast. On success both lists go to the view unchanged.
                        if (onlineBean != null && onlineBean.isSuc()) {
                            onlineView.loadDataSuc(onlineBean.recommendlist, onlineBean.aaData);
                        } else {
                            onlineView.loadDataFail();
                            onlineView.showToast("加载失败，请刷新重试");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onlineView.loadDataFail();
                onlineView.showToast("加载失败，请刷新重试");

                error.printStackTrace();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    /**
     * Greets the user with the given id as uid; onlineView may be null and is then skipped.
     */
    public void like(String id, final OnlineView onlineView, final boolean ifShowToast) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/greet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        AbBaseBean bean = new Gson().fromJson(response, AbBaseBean.class);

                        if (bean != null&&bean.isSuc()) {
                            if (onlineView != null)
                                onlineView.showToast("爱意已经传递给TA啦!");
                            // When ifShowToast is false, an application toast is added after the
                            // view's toast, so the user can see both messages.
                            if (!ifShowToast) {
                                Toast.makeText(MyApplication.getInstance(), "打过招呼了哦,请耐心等待TA的回复", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network failure shows the same failure toast as a rejected reply.
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();


            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);

    }

}
