/*
 * Fetches a user's profile, sends a greeting, asks for a VIP phone number and loads details of a
 * dynamics entry from the remote API. Each call builds a Volley StringRequest and adds it to the
 * application's shared request queue. Every response body is parsed with Gson into a result bean.
 * Results reach the TaView passed in by the caller only when that bean is non-null and its isSuc()
 * check passes. The methods return at once and the view callbacks fire later, so the view must
 * still be usable when they arrive.
 */
package com.dralevel.ta;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.dralevel.dynamics.ContactModel;
import com.util.AbConstant;
import com.util.model.AbBaseBean;

import java.util.HashMap;
import java.util.Map;

public class TaModel {
	
	/**
	 * Sends a GET carrying the viewed user's uid and the signed-in user's id from
	 * AbConstant.userid. On success the view receives the user record first and then the avatar
	 * list.
	 */
	public void getUserInfo(String uid, TaView taView) {
		StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/user/newinfo?uid="+uid+"&id="+AbConstant.userid, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				PersonInfo info = gson.fromJson(response, PersonInfo.class);
				if (info != null && info.isSuc()) {
					taView.setData(info.user);
					taView.setAvatarList(info.avatarlist);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}, null);
		MyApplication.getInstance().addToRequestQueue(sr);
	}
	
	//撩一下
	public void seduce(String userid, String toid, String type) {
		
	}
	
	//打招呼
	public static void getGreet(String uid, TaView taView, boolean ifShowToast) {
		// Only uid is sent. The method is static so callers can greet without a TaModel instance,
		// and taView may be null, which the success path checks before using it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10:9090/od-api/mobile/greet", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				AbBaseBean bean = gson.fromJson(response, AbBaseBean.class);
				if (bean != null && bean.isSuc()) {
					if (taView != null) {
						taView.greetSuccess(bean.statusDes);
					}
					if (!ifShowToast) {
						Toast.makeText(MyApplication.getInstance(), 
								"已打招呼，请耐心等待对方回复", Toast.LENGTH_SHORT).show();
					}					
				} else {
					// An unsuccessful bean and a transport error both end in the same failure
					// toast, and the view is not told in either case.
					Toast.makeText(MyApplication.getInstance(), 
							"提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MyApplication.getInstance(), 
						"提交失败", Toast.LENGTH_SHORT).show();
			}
		}, map);
		MyApplication.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Unlike the other calls here, both outcomes reach the view: getPhoneSuc gets the returned
	 * vipphone, while getPhoneFail covers both an unsuccessful bean and a network error.
	 */
	public void getVipphone(String userid, String type, TaView taView) {
		StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/getVipphone?userid="+userid+"&type="+type, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				ContactModel model = gson.fromJson(response, ContactModel.class);
				if (model != null && model.isSuc()) {
					taView.getPhoneSuc(model.vipphone);
				} else {
					taView.getPhoneFail();
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				taView.getPhoneFail();
			}
		}, null);
		MyApplication.getInstance().addToRequestQueue(sr);
	}

	public void getDynamiceAbout(String userid, String dynamicsid, TaView taView) {
		StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/user/dynamicsabout?userid="+userid+"&dynamicsId="+dynamicsid, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				TaDynamicModel model = gson.fromJson(response, TaDynamicModel.class);
				if (model != null && model.isSuc()) {
					taView.loadTaDynamicModel(model);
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
