/*
 * Requests one page of a user's dynamics by POSTing the page number, user id and page size. The
 * reply is parsed with Gson into a DynamicList, and its aaData entries are passed to the
 * TaListView. All three arguments are sent as given, so the caller must supply them already
 * formatted as strings.
 */
package com.dralevel.talist;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class TaListModel {
	
	public void getDynamicsList(String currentPage, String userId, String limit, TaListView taListView) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage);
		map.put("userid", userId);
		map.put("limit", limit);
		StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/dynamics", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				DynamicList list = gson.fromJson(response, DynamicList.class);
				// Gson returns null for an empty body, so the null check must come before isSuc().
				if (list != null && list.isSuc()) {
					taListView.loadDataSuc(list.aaData);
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
