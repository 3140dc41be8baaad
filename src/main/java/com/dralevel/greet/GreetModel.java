/*
 * Sends greeting requests through the application's shared Volley queue and reports results to a
 * GreetView. querygreet fetches the current greeting and passes it to the view. It caches the text
 * under "edit_greet_content" only when the greeting is approved. checkGreet submits new text as a
 * URL query parameter and, on success, stores it under the same key. Both methods parse replies
 * with Gson.
 */
package com.dralevel.greet;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GreetModel {
 public void   querygreet(final GreetView greetView) {

     StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/querygreet", new Response.Listener<String>() {

         @Override
         public void onResponse(String response) {
          // A null or unsuccessful reply changes neither the view nor the cached text.
          EditGreetBean editGreetBean = new Gson().fromJson(response,EditGreetBean.class);
          if (editGreetBean != null &&editGreetBean.isSuc()){
              greetView.loadGreet(editGreetBean.greetContent);
              // An unapproved greeting clears the cache by storing null, even though the view
              // still receives it.
              if (editGreetBean.hasThrough()){
                  AbSharedUtil.putString(MyApplication.getInstance(),"edit_greet_content",editGreetBean.greetContent);
              }else {
                  AbSharedUtil.putString(MyApplication.getInstance(),"edit_greet_content",null);
              }
          }

         }
     }, new Response.ErrorListener() {

         @Override
         public void onErrorResponse(VolleyError error) {

         }
     }, null);
     MyApplication.getInstance().addToRequestQueue(sr);
 }
    public void  checkGreet(final String greetContent,final GreetView greetView) {

     String encodedContent;
     try {
         // String.valueOf turns a null greeting into the text "null" before encoding. Form
         // encoding turns spaces into "+".
         encodedContent = URLEncoder.encode(String.valueOf(greetContent), "UTF-8");
     } catch (UnsupportedEncodingException e) {
         // UTF-8 is always supported in Java, so in practice this fallback, which sends the raw
         // text, is not reached.
         encodedContent = String.valueOf(greetContent);
     }
     StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/submitgreet?greetcontent="+encodedContent, new Response.Listener<String>() {

         @Override
         public void onResponse(String response) {
             AbBaseBean abBaseBean = new Gson().fromJson(response,AbBaseBean.class);
             if (abBaseBean != null && abBaseBean.isSuc()){
                 // The cache is updated only when the server accepts the submission.
                 AbSharedUtil.putString(MyApplication.getInstance(), "edit_greet_content",greetContent);
                 greetView.checkSuc();
             }else {
                 greetView.checkFail();
             }

         }
     }, new Response.ErrorListener() {

         @Override
         public void onErrorResponse(VolleyError error) {
             // A transport error reports the same failure as a rejected submission.
             greetView.checkFail();
         }
     }, null);
     MyApplication.getInstance().addToRequestQueue(sr);
    }
}
