/*
 * Sends a password change for a login name through the app's shared Volley request queue and
 * reports the outcome to the given ModifyView. Success needs a reply that Gson parses to a
 * non-null AbBaseBean whose isSuc() is true. A null parse, a false flag or a network error all end
 * in modifyPasswordFail().
 */
package com.dralevel.modify;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class ModifyModel {
    public void modifypassword(String loginname, String password, final ModifyView modifyView) {
        Map<String, String> map = new HashMap<>();
        map.put("loginname", loginname);
        map.put("password", password);
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/modifypassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AbBaseBean bean = new Gson().fromJson(response, AbBaseBean.class);
                        if (bean != null&&bean.isSuc()) {
                            modifyView.modifyPasswordSuc();
                        } else {
                            modifyView.modifyPasswordFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                modifyView.modifyPasswordFail();
            }
        }, map);
        // The method returns as soon as the request is queued, and exactly one of the view
        // callbacks runs later.
        MyApplication.getInstance().addToRequestQueue(sr);
    }
}
