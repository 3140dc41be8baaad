/*
 * Loads the visitor list one page at a time. The page number and a fixed limit are POSTed, and the
 * reply is parsed into a MeLoverBean. The total record count and that page's entries then go to
 * MeVisitorView.loadMoreDataSuc.
 */
package com.dralevel.visitor;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.lover.MeLoverBean;

import java.util.HashMap;
import java.util.Map;

public class MeVisitorModel {
	
	public void loadMoreData(int currentPage, MeVisitorView view) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", String.valueOf(currentPage));
		// The page size is fixed at 28. For example, a view comparing loaded entries against an
		// iTotalRecords of 60 needs three pages, holding 28, 28 and 4 entries.
		map.put("limit", "28");
		StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/user/visitlist", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				MeLoverBean bean = gson.fromJson(response, MeLoverBean.class);
				if (bean != null && bean.isSuc()) {
					view.loadMoreDataSuc(bean.iTotalRecords, bean.aaData);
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
