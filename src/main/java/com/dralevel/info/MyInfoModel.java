/*
 * Builds the picker data for the profile screen and runs the profile API calls, handing every
 * result to a MyInfoView. initBirthday and initCity fill their lists synchronously and pass them
 * straight to the view. getOption, getData and edit queue POST requests on the shared queue and
 * call back only after the reply is parsed into a MyInfoBean. getOption and getData report success
 * only, while edit reports both outcomes and logs failures.
 */
package com.dralevel.info;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.AbConstant;
import com.util.AbLogUtil;
import com.util.City;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MyInfoModel {
    /**
     * The day list is passed to the view empty; only years and months are filled here.
     */
    public void initBirthday(MyInfoView myInfoView) {
        ArrayList<String> dataYear = new ArrayList<>();
        ArrayList<String> dataMonth = new ArrayList<>();
        ArrayList<String> dataDay = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Offers the 40 years before the current one: if the current year is Y, entries run from
        // Y-40 at i=0 to Y-1 at i=39, so Y itself is left out. Because + groups left to right, the
        // arithmetic finishes before the "" concatenation, so each entry is a plain year number as
        // text.
        for (int i = 0; i < 40; i++) {
            dataYear.add(cal.get(Calendar.YEAR) - 40 + i + "");
        }
        for (int i = 1; i <= 12; i++) {
            // Pads each month to two digits, so entries run "01" to "12": for example 9 becomes
            // "09" while 10 stays "10".
            dataMonth.add(i < 10 ? "0" + i : i + "");
        }
        myInfoView.initBirthdayView(dataYear, dataMonth, dataDay);
    }

    public void initCity(MyInfoView myInfoView) {
        ArrayList<String> dataProvince = City.getProvince();
        ArrayList<String> dataCity = new ArrayList<>();
        // The city list starts with the cities of the first province. City.getProvince() must
        // return at least one entry, or get(0) throws.
        ArrayList<String> cityList = City.getCity(dataProvince.get(0));
        dataCity.addAll(cityList);
        myInfoView.initCityView(dataProvince, dataCity);
    }

    public void getOption(MyInfoView myInfoView) {
        // No parameters are sent. On a failed parse, an isSuc() of false or a network error, the
        // view is simply not called.
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/const/all",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyInfoBean myInfoBean = new Gson().fromJson(response, MyInfoBean.class);
                        if (myInfoBean != null && myInfoBean.isSuc()) {
                            myInfoView.getOptionSuc(myInfoBean.data);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    public void getData(String userid, MyInfoView myInfoView) {
        Map<String, String> map = new HashMap<>();
        // The server receives the user id under the key "uid".
        map.put("uid", userid);
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/info",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyInfoBean myInfoBean = new Gson().fromJson(response, MyInfoBean.class);
                        if (myInfoBean != null && myInfoBean.isSuc()) {
                            // The user, address list and avatar list all come from the same parsed
                            // response.
                            myInfoView.getDataSuc(myInfoBean.user, myInfoBean.addresslist, myInfoBean.avatarlist);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    public void edit(MyInfoBean.User user, MyInfoView myInfoView) {
        Map<String, String> map = new HashMap<>();
        // The id comes from the global AbConstant.userid, not from the passed user, so that value
        // must be set before edit is called.
        map.put("id", AbConstant.userid);
        map.put("nickname", user.getNickname());
        map.put("sign", user.getSign());
        map.put("wechat", user.getWechat());
        map.put("qq", user.getQq());

        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/editnickname",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyInfoBean myInfoBean = new Gson().fromJson(response, MyInfoBean.class);
                        if (myInfoBean != null && myInfoBean.isSuc()) {
                            myInfoView.editSuc();
                        } else {
                            // A rejected reply and a network error log under the same tag and both
                            // end in editFail; only the "false" or "error" text in the log tells
                            // them apart.
                            AbLogUtil.e("my info", "false");
                            myInfoView.editFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AbLogUtil.e("my info", "error");
                myInfoView.editFail();
            }
        }, map);
        MyApplication.getInstance().addToRequestQueue(sr);
    }


}
