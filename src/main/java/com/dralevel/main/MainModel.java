/*
 * Sends two independent requests through the application-wide queue. center posts to the
 * user-center endpoint and passes the raw reply text to MainView without parsing it. addClientId
 * registers the given client id and, once the server accepts it, sets the is_bind_getui flag.
 */
package com.dralevel.main;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;

public class MainModel {
    public void center(final MainView mainView) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/center", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mainView.onShowString(response);
            }
        }, new Response.ErrorListener() {
            // A failed request gives mainView no callback.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    public void addClientId(String msg) {
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/addClientid" + "?clientid=" + msg, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AbBaseBean bean = new Gson().fromJson(response, AbBaseBean.class);
                // This flag is only ever set to true here. A rejected reply or an error leaves
                // whatever value was stored before.
                if(bean!=null && bean.isSuc()){
                    AbSharedUtil.putBoolean(MyApplication.getInstance(), "is_bind_getui", true);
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
